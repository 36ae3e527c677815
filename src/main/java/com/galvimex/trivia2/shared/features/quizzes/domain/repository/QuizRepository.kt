package com.galvimex.trivia2.shared.features.quizzes.domain.repository

import com.galvimex.trivia2.shared.features.questions.data.repository.TriviaRepository
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizCategoryEntity
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity

/** The quiz categories and the quizzes, with the device's progress in each. */
class QuizRepository internal constructor(private val repository: TriviaRepository) {

    suspend fun loadCategories(): List<TriviaQuizCategoryEntity> =
        repository.apiService.getCategories().also { repository.categoryProvider.categories = it }

    /** The quizzes of a category (all without one), of expert level or not (both without a level). */
    suspend fun loadQuizzes(categoryId: String?, expertMode: Boolean?): List<TriviaQuizEntity> {
        if (categoryId != null) repository.categoryProvider.currentCategoryId = categoryId
        return repository.apiService.getQuizzes(categoryId, expertMode).mapNotNull {
            repository.quizMapper.map(repository.categoryProvider.categories, repository.categoryProvider.currentCategory(), it, it.info, emptyList())
        }
    }

    suspend fun load(): List<TriviaQuizEntity> = loadQuizzes(null, null)
}
