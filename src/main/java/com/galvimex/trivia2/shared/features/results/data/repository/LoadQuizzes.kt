/*
 * Loads quizzes by passing each invocation to the repository's quizRepository.
 */
package com.galvimex.trivia2.shared.features.results.data.repository

internal class LoadQuizzes(
    private val repository: ResultsRepositoryImpl
) {
    suspend operator fun invoke() = repository.quizRepository.load()
}
