/*
 * Serializable holder for a contestant's nullable id.
 */
package com.galvimex.trivia2.shared.features.account.data.entity

import kotlinx.serialization.Serializable

@Serializable
class TriviaResponseContestantData {
    var id: String? = null
}
