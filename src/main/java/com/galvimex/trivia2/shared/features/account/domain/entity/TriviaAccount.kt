/*
 * A registered contestant: the server's id and the names it was given.
 */
package com.galvimex.trivia2.shared.features.account.domain.entity

data class TriviaAccount(val id: String, val firstName: String, val lastName: String)
