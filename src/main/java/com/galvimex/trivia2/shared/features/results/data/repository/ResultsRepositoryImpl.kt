/*
 * Loads the results screen's data by running the quiz list and the all-time general ranking at
 * once, then keeping only quizzes with answered questions.
 */
package com.galvimex.trivia2.shared.features.results.data.repository

import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.shared.features.quizzes.domain.repository.QuizRepository
import com.galvimex.trivia2.shared.features.results.domain.entity.ResultsData
import com.galvimex.trivia2.shared.features.results.domain.repository.ResultsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class ResultsRepositoryImpl(
    val apiService: TriviaApiService,
    val quizRepository: QuizRepository
) : ResultsRepository {
    /** The quizzes and the ranking load together; the quizzes kept are those the device answered in. */
    override suspend fun load(): ResultsData = coroutineScope {
        val quizzes = async { LoadQuizzes(this@ResultsRepositoryImpl)() }
        val ranking = async { LoadGeneralRankings(this@ResultsRepositoryImpl)() }
        // Awaiting inside coroutineScope means a failure in either load cancels the other and is
        // thrown from load.
        ResultsData(quizzes.await().filter { it.answeredQuestions > 0 }, ranking.await())
    }
}
