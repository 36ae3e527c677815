/*
 * Turns raw trivia question and answer data into domain question content, and decides the display
 * status of each answer. mapQuestion picks a content shape from the question type and builds one
 * entity per answer. For each answer it asks isCorrectAnswer for correctness and calls a
 * caller-supplied resolver for the status, which in QuizRepository is resolveStatus. withStatus
 * and withMappedStatus rebuild entities that were already mapped, keeping all fields except
 * status, which they recompute through a resolver over QuestionAnswer.
 */
package com.galvimex.trivia2.shared.features.questions.data.mapper

import com.galvimex.trivia2.shared.StringResourceProvider
import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaAnswerData
import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaQuestionData
import com.galvimex.trivia2.shared.features.questions.domain.entity.AnswerEntity
import com.galvimex.trivia2.shared.features.questions.domain.entity.AnswerStatus
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuestionAnswer
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuestionContent
import com.galvimex.trivia2.shared.features.questions.domain.entity.TextAnswerEntity
import com.galvimex.trivia2.shared.features.questions.domain.entity.TextImageAnswerEntity
import com.galvimex.trivia2.shared.features.questions.domain.entity.TrueFalseAnswerEntity
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity

internal class QuestionMapper(
    val stringResourceProvider: StringResourceProvider
) {

    /**
     * The match ignores case, so an id "B" is correct when correctAnswer is "b". A null answer id
     * makes the safe call yield null, and the "== true" check then turns that into false.
     */
    fun isCorrectAnswer(question: TriviaQuestionData, answer: TriviaAnswerData): Boolean {
        return answer.id?.equals(question.correctAnswer, ignoreCase = true) == true
    }

    fun resolveStatus(
        quiz: TriviaQuizEntity,
        contestantAnswerId: String?,
        isCorrectAnswer: Boolean,
        hasContestantAnswer: Boolean,
        isLateResponse: Boolean,
        answerId: String?
    ): AnswerStatus {
        // This is false when the contestant gave no answer id. It is also false for a null
        // answerId, because a non-null string never equals null.
        val isUserSelected = contestantAnswerId?.equals(answerId, ignoreCase = true) == true
        // Without a contestant answer, every answer gets PointsStatus(true). With an answer,
        // prize-draw quizzes and points quizzes follow separate branches. A prize-draw pick scores
        // goodAnswerPoints only when it is correct, and scores 0 otherwise.
        return if (hasContestantAnswer) {
            if (quiz.prizeDraw) {
                if (isUserSelected) {
                    AnswerStatus.PrizeDrawStatus(isCorrectAnswer, if (isCorrectAnswer) quiz.goodAnswerPoints else 0)
                } else {
                    // In a prize draw, an answer the contestant did not pick shows
                    // PointsStatus(false) only if it has an id and the response was not late. For
                    // example, if the contestant sent "x" and no answer has that id, every
                    // unpicked answer gets NoPrizeStatus.
                    if (answerId != null && !isLateResponse) {
                        AnswerStatus.PointsStatus(false)
                    } else {
                        AnswerStatus.NoPrizeStatus
                    }
                }
            } else {
                if (isUserSelected) {
                    if (isCorrectAnswer) {
                        AnswerStatus.CorrectWithPrizeStatus(
                            quiz.goodAnswerPoints,
                            stringResourceProvider.answerResultTitle(),
                            stringResourceProvider.answerResultMessage()
                        )
                    } else {
                        AnswerStatus.IncorrectWithPrizeStatus(
                            stringResourceProvider.answerResultTitle(),
                            stringResourceProvider.answerResultMessage()
                        )
                    }
                } else {
                    // In a points quiz, an unpicked correct answer is still marked CorrectStatus,
                    // so the right choice is revealed beside a wrong pick.
                    if (isCorrectAnswer) {
                        AnswerStatus.CorrectStatus
                    } else {
                        AnswerStatus.PointsStatus(false)
                    }
                }
            }
        } else {
            // This case carries true, while every answered case that uses PointsStatus passes
            // false.
            AnswerStatus.PointsStatus(true)
        }
    }

    fun mapQuestion(
        question: TriviaQuestionData,
        answerStatusResolver: (TriviaAnswerData) -> AnswerStatus
    ): QuestionContent {
        // The type check ignores case, so "trueFalse" and "TRUEFALSE" both select this branch.
        // Answers are mapped in list order, and a null answer id becomes an empty string.
        return if ("TRUEFALSE".equals(question.type, ignoreCase = true)) {
            // This branch needs a non-null list with at least two answers. It fails on null or on
            // a shorter list, and it ignores any answers past the second.
            val answers = question.answers!!
            val firstAnswer = answers[0]
            val firstAnswerContent = TrueFalseAnswerEntity(
                id = firstAnswer.id ?: "",
                isCorrect = isCorrectAnswer(question, firstAnswer),
                status = answerStatusResolver(firstAnswer),
                textId = firstAnswer.text
            )
            val secondAnswer = answers[1]
            val secondAnswerContent = TrueFalseAnswerEntity(
                id = secondAnswer.id ?: "",
                isCorrect = isCorrectAnswer(question, secondAnswer),
                status = answerStatusResolver(secondAnswer),
                textId = secondAnswer.text
            )
            QuestionContent.TrueFalseQuestion(
                answer1 = firstAnswerContent,
                answer2 = secondAnswerContent
            )
        } else if ("FREETEXT".equals(question.type, ignoreCase = true)) {
            QuestionContent.FreeTextQuestion(
                question.answers?.map { answer ->
                    TextAnswerEntity(
                        id = answer.id ?: "",
                        isCorrect = isCorrectAnswer(question, answer),
                        status = answerStatusResolver(answer),
                        textId = answer.text
                    )
                } ?: emptyList()
            )
        } else if ("IMAGES".equals(question.type, ignoreCase = true)) {
            // The image layout needs exactly the first four answers, so a list with fewer than
            // four throws.
            val answers = question.answers!!
            QuestionContent.ImagesQuestion(
                answer1 = mapAnswer(question, answers[0], answerStatusResolver),
                answer2 = mapAnswer(question, answers[1], answerStatusResolver),
                answer3 = mapAnswer(question, answers[2], answerStatusResolver),
                answer4 = mapAnswer(question, answers[3], answerStatusResolver)
            )
        } else if ("FREETEXT_IMAGES".equals(question.type, ignoreCase = true)) {
            QuestionContent.FreeTextImagesQuestion(
                question.answers?.map { answer ->
                    TextImageAnswerEntity(
                        id = answer.id ?: "",
                        isCorrect = isCorrectAnswer(question, answer),
                        status = answerStatusResolver(answer),
                        textId = answer.text,
                        imageUrl = answer.imageUrl
                    )
                } ?: emptyList()
            )
        } else {
            // An unrecognised or null type throws IllegalStateException, and this aborts mapping
            // of the whole quiz.
            error("Unknown question type ${question.type}")
        }
    }

    fun mapAnswer(
        question: TriviaQuestionData,
        answer: TriviaAnswerData,
        answerStatusResolver: (TriviaAnswerData) -> AnswerStatus
    ): AnswerEntity {
        return AnswerEntity(
            id = answer.id ?: "",
            isCorrect = isCorrectAnswer(question, answer),
            status = answerStatusResolver(answer),
            imageUrl = answer.imageUrl
        )
    }

    /**
     * This keeps the id, correctness and image, but not the text, and replaces only the status.
     * The resolver gets the existing entity instead of raw data, so status can be recomputed
     * without the source question.
     */
    fun withStatus(answer: AnswerEntity, answerStatusResolver: (QuestionAnswer) -> AnswerStatus): AnswerEntity {
        return AnswerEntity(
            id = answer.id,
            isCorrect = answer.isCorrect,
            status = answerStatusResolver(answer),
            imageUrl = answer.imageUrl
        )
    }

    /**
     * This is the true/false counterpart of withStatus. It keeps textId and re-resolves the
     * status.
     */
    fun withMappedStatus(answer: TrueFalseAnswerEntity, answerStatusResolver: (QuestionAnswer) -> AnswerStatus): TrueFalseAnswerEntity {
        return TrueFalseAnswerEntity(
            id = answer.id,
            isCorrect = answer.isCorrect,
            status = answerStatusResolver(answer),
            textId = answer.textId
        )
    }
}
