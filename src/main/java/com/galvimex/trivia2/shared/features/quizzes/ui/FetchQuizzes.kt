/*
 * Produces the inputs of one quizzes fetch: on refresh a categories result comes first, then
 * always a quizzes result, each either loaded or holding a mapped load error.
 */
package com.galvimex.trivia2.shared.features.quizzes.ui

import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.features.common.data.mapper.ErrorMapper
import com.galvimex.trivia2.shared.features.quizzes.domain.repository.QuizRepository
import com.galvimex.trivia2.shared.features.quizzes.ui.QuizzesFeature.QuizzesInput

/**
 * Loads the quizzes of a category at an expert level; a refresh loads the categories first, and
 * without a category picks the first.
 */
internal class FetchQuizzes(
    private val isRefresh: Boolean,
    private val categoryId: String?,
    private val expertMode: Boolean,
    private val quizRepository: QuizRepository,
    private val errorMapper: ErrorMapper,
    private val logger: Logger
) : suspend () -> List<QuizzesInput> {

    override suspend fun invoke(): List<QuizzesInput> {
        val results = mutableListOf<QuizzesInput>()
        var category = categoryId
        if (isRefresh) {
            results += try {
                val categories = quizRepository.loadCategories()
                // The requested category if it was loaded, else the first; null if none came back,
                // e.g. requesting "x" from ["a","b"] selects "a".
                val selected = categories.firstOrNull { it.id == categoryId } ?: categories.firstOrNull()
                category = selected?.id
                QuizzesInput.CategoriesLoaded(categories, selected)
            } catch (ex: Exception) {
                // A categories failure still lets the quizzes load, with the caller's category
                // unchanged.
                logger.d("categories not loaded: $ex")
                QuizzesInput.CategoriesNotLoaded(errorMapper.toLoadErrorKMM(ex))
            }
        }
        results += try {
            // Uses the category chosen above; with a null id, loadQuizzes leaves the current
            // category as it was.
            QuizzesInput.QuizzesLoaded(quizRepository.loadQuizzes(category, expertMode))
        } catch (ex: Exception) {
            logger.d("quizzes not loaded: $ex")
            QuizzesInput.QuizzesNotLoaded(errorMapper.toLoadErrorKMM(ex))
        }
        // One input, or two with categories first.
        return results
    }
}
