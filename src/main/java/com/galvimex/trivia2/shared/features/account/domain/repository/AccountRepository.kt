package com.galvimex.trivia2.shared.features.account.domain.repository

import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.shared.features.account.domain.entity.TriviaAccount

/** The fan as a contestant of the trivia, under the names the app gives. */
class AccountRepository(private val apiService: TriviaApiService, private val firstName: String, private val lastName: String) {
    /** Registers the device's contestant, or renames it, and answers its account. */
    suspend fun loadAccount(): TriviaAccount =
        TriviaAccount(checkNotNull(apiService.registerContestant(firstName, lastName).id), firstName, lastName)
}
