/*
 * Groups the API service with the quiz, category and question mappers and the gifts popup factory,
 * all as public properties.
 */
package com.galvimex.trivia2.shared.features.questions.data.repository

import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.shared.features.questions.data.mapper.QuestionMapper
import com.galvimex.trivia2.shared.features.quizzes.data.mapper.CategoryProvider
import com.galvimex.trivia2.shared.features.quizzes.data.mapper.QuizMapper
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopupFactory

/** The trivia server and what turns its answers into the screens' entities. */
internal class TriviaRepository(
    val apiService: TriviaApiService,
    val quizMapper: QuizMapper,
    val categoryProvider: CategoryProvider,
    val questionMapper: QuestionMapper,
    val giftsPopupFactory: GiftsPopupFactory
) {
    /**
     * Passes straight to getQuizInfo and returns the raw, unmapped response; a non-200 reply
     * throws an IOException.
     */
    suspend fun loadQuizInfo(quizId: String) = apiService.getQuizInfo(quizId)
}
