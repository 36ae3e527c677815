package com.galvimex.trivia2.shared.features.quizzes.data.mapper

import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaQuizInfoData
import com.galvimex.trivia2.shared.features.questions.domain.entity.ContestantAnswer
import com.galvimex.trivia2.shared.features.quizzes.data.entity.TriviaQuizData
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizCategoryEntity
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity

class QuizMapper {
    /**
     * A quiz without an id maps to null. Its category is the one of categories with its category id,
     * else the current one; the device's info and answers give its progress and score.
     */
    fun map(
        categories: List<TriviaQuizCategoryEntity>,
        currentCategory: TriviaQuizCategoryEntity?,
        quiz: TriviaQuizData,
        info: TriviaQuizInfoData?,
        answers: List<ContestantAnswer>
    ): TriviaQuizEntity? = quiz.id?.let { id ->
        TriviaQuizEntity(
            id = id,
            title = quiz.title,
            category = categories.firstOrNull { it.id == quiz.categoryId } ?: currentCategory,
            expert = quiz.expert,
            goodAnswerPoints = quiz.goodAnswerPoints,
            prizeDraw = quiz.prizeDraw,
            questionsCount = quiz.questions?.size ?: quiz.questionsCount,
            answeredQuestions = maxOf(answers.size, info?.answered ?: 0),
            score = info?.score ?: 0
        )
    }
}

/** The categories last loaded and the one the fan picked. */
class CategoryProvider {
    var categories: List<TriviaQuizCategoryEntity> = emptyList()
    var currentCategoryId: String? = null

    fun currentCategory() = categories.firstOrNull { it.id == currentCategoryId }
}
