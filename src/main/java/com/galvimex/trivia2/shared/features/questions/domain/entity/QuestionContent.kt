/*
 * Models a question's answers for display. Each answer kind gives a label, a picture or both, and
 * each answer carries an AnswerStatus that QuestionCell turns into marks, the enabled state and
 * the status line. The question kinds fix the answer count at two for true/false and four for
 * images, while the free-text kinds take a list of any length.
 */
package com.galvimex.trivia2.shared.features.questions.domain.entity

import com.galvimex.trivia2.shared.StringKMM
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopup

/** An answer as a question shows it: its label is its text, or its picture. */
interface QuestionAnswer {
    val id: String
    val isCorrect: Boolean
    val status: AnswerStatus
    val label: String?
    val imageUrl: String? get() = null
}

/**
 * Image-only: label is always null, so the button shows just its mark under the picture.
 */
data class AnswerEntity(override val id: String, override val isCorrect: Boolean, override val status: AnswerStatus, override val imageUrl: String?) : QuestionAnswer {
    override val label: String? get() = null
}

data class TrueFalseAnswerEntity(override val id: String, override val isCorrect: Boolean, override val status: AnswerStatus, val textId: String?) : QuestionAnswer {
    override val label get() = textId
}

data class TextAnswerEntity(override val id: String, override val isCorrect: Boolean, override val status: AnswerStatus, val textId: String?) : QuestionAnswer {
    override val label get() = textId
}

/**
 * The only kind with both a label and a picture.
 */
data class TextImageAnswerEntity(
    override val id: String,
    override val isCorrect: Boolean,
    override val status: AnswerStatus,
    val textId: String?,
    override val imageUrl: String?
) : QuestionAnswer {
    override val label get() = textId
}

/** What an answer shows once the quiz knows the device's answer, or the points it can win before. */
sealed class AnswerStatus {
    data class PrizeDrawStatus(val isCorrect: Boolean, val points: Int) : AnswerStatus()
    /**
     * PointsStatus(true) on every answer is what makes a question open. PointsStatus(false) closes
     * it and gives no mark.
     */
    data class PointsStatus(val isOpen: Boolean) : AnswerStatus()
    object NoPrizeStatus : AnswerStatus()
    data class CorrectWithPrizeStatus(val points: Int, val title: StringKMM, val message: StringKMM) : AnswerStatus()
    data class IncorrectWithPrizeStatus(val title: StringKMM, val message: StringKMM) : AnswerStatus()
    /**
     * Marks the right answer ✓ without counting as the chosen answer. When no prize status is
     * present, the status line falls to trivia_late.
     */
    object CorrectStatus : AnswerStatus()
}

sealed class QuestionContent {
    abstract val answers: List<QuestionAnswer>

    data class TrueFalseQuestion(val answer1: TrueFalseAnswerEntity, val answer2: TrueFalseAnswerEntity) : QuestionContent() {
        // Builds a new two-item list on each read.
        override val answers get() = listOf(answer1, answer2)
    }

    data class FreeTextQuestion(override val answers: List<TextAnswerEntity>) : QuestionContent()

    data class ImagesQuestion(val answer1: AnswerEntity, val answer2: AnswerEntity, val answer3: AnswerEntity, val answer4: AnswerEntity) : QuestionContent() {
        override val answers get() = listOf(answer1, answer2, answer3, answer4)
    }

    data class FreeTextImagesQuestion(override val answers: List<TextImageAnswerEntity>) : QuestionContent()
}

data class ContestantAnswer(val questionId: String, val userAnswer: String?)

/**
 * points is shown only while the question is open, in the trivia_to_win text.
 */
data class QuestionInfo(val id: String, val text: String, val points: Int)

data class QuestionWithContent(val info: QuestionInfo, val content: QuestionContent)

/**
 * With a null quizEntity, QuizFragment shows only a quiz-not-found cell.
 */
data class QuizWithQuestions(val quizEntity: TriviaQuizEntity?, val giftsPopup: GiftsPopup?, val questions: List<QuestionWithContent>)
