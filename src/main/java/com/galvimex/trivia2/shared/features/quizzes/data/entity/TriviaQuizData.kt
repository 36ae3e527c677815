package com.galvimex.trivia2.shared.features.quizzes.data.entity

import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaQuestionData
import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaQuizInfoData
import kotlinx.serialization.Serializable

/** A quiz as the trivia server sends it: its questions only when asked for the one quiz. */
@Serializable
data class TriviaQuizData(
    val id: String? = null,
    val categoryId: String? = null,
    val title: String = "",
    val expert: Boolean = false,
    val goodAnswerPoints: Int = 0,
    val prizeDraw: Boolean = false,
    val prizeDrawTitle: String? = null,
    val prizeDrawDescription: String? = null,
    val questionsCount: Int = 0,
    val questions: List<TriviaQuestionData>? = null,
    val info: TriviaQuizInfoData? = null
)
