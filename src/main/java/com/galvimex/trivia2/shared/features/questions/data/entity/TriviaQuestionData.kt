package com.galvimex.trivia2.shared.features.questions.data.entity

import kotlinx.serialization.Serializable

/** A question as the trivia server sends it; the correct answer comes once the device has answered. */
@Serializable
data class TriviaQuestionData(
    val id: String? = null,
    val order: Int = 0,
    val text: String = "",
    val type: String? = null,
    val correctAnswer: String? = null,
    val answers: List<TriviaAnswerData>? = null
)

@Serializable
data class TriviaAnswerData(val id: String? = null, val text: String? = null, val imageUrl: String? = null)

/** What the device did in a quiz: its answer to each question, and its score. */
@Serializable
data class TriviaQuizInfoResponse(
    val questionsInfo: List<TriviaQuestionInfoData>? = null,
    val quizInfoWithScore: TriviaQuizInfoWithScoreData? = null
)

@Serializable
data class TriviaQuestionInfoData(val questionId: String? = null, val answer: TriviaContestantAnswerData? = null)

@Serializable
data class TriviaContestantAnswerData(val answerId: String? = null)

@Serializable
data class TriviaQuizInfoWithScoreData(val info: TriviaQuizInfoData? = null)

@Serializable
data class TriviaQuizInfoData(val score: Int = 0, val answered: Int = 0)
