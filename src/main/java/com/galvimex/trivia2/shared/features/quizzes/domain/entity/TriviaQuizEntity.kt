/*
 * Domain models for quizzes: a quiz with the device's progress and score, its category, and an
 * expert-mode switch with its label.
 */
package com.galvimex.trivia2.shared.features.quizzes.domain.entity

import com.galvimex.trivia2.shared.StringKMM
import kotlinx.serialization.Serializable

data class TriviaQuizEntity(
    val id: String,
    val title: String,
    val category: TriviaQuizCategoryEntity?,
    val expert: Boolean,
    val goodAnswerPoints: Int,
    val prizeDraw: Boolean,
    val questionsCount: Int,
    val answeredQuestions: Int,
    val score: Int
)

/**
 * loadCategories returns these as decoded, with no mapper in between.
 */
@Serializable
data class TriviaQuizCategoryEntity(val id: String, val name: String)

data class ExpertMode(val title: StringKMM, val enabled: Boolean)
