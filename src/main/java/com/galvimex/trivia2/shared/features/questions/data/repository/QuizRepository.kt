/*
 * Loads one quiz together with the contestant's recorded answers and builds the question list
 * shown for it. The quiz and its info are fetched at the same time. The info is reduced to
 * per-question contestant answers, and the quiz becomes a domain entity. Each sorted question is
 * then mapped through QuestionMapper, which uses a resolver that closes over that question's
 * answer and late flag. If either the quiz or its entity is missing, the result is empty.
 */
package com.galvimex.trivia2.shared.features.questions.data.repository

import com.galvimex.trivia2.shared.features.questions.domain.entity.ContestantAnswer
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuestionInfo
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuestionWithContent
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuizWithQuestions
import com.galvimex.trivia2.shared.features.quizzes.data.entity.QuizOrderComparator
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class QuizRepository(
    private val repository: TriviaRepository
) {

    /**
     * Load quiz by quiz id
     *
     * @param quizId quiz id to load
     * @return quiz with the questions
     */
    suspend fun loadQuiz(quizId: String): QuizWithQuestions = coroutineScope {
        // Both requests start before either is awaited, so they run at the same time. Inside
        // coroutineScope, if one fails, the other is cancelled and the exception is thrown from
        // loadQuiz.
        val quizReq = async { repository.apiService.getQuiz(quizId) }
        val quizInfoReq = async { repository.loadQuizInfo(quizId) }
        val quiz = quizReq.await()
        val quizInfo = quizInfoReq.await()

        // Entries without a questionId are dropped. An entry whose answer is missing is kept with
        // a null userAnswer, and it still counts as answered later on.
        val answers = (quizInfo.questionsInfo?.mapNotNull { questionAnswer ->
            val questionId = questionAnswer.questionId
            if (questionId != null) {
                val contestantAnswer = questionAnswer.answer
                ContestantAnswer(
                    questionId = questionId,
                    userAnswer = contestantAnswer?.answerId
                )
            } else null
        } ?: emptyList())

        // The entity is built only when the quiz was found. The contestant answers go in so the
        // mapper can take them into account.
        val quizEntity = quiz?.let { repository.quizMapper.map(emptyList(), repository.categoryProvider.currentCategory(), it, quizInfo.quizInfoWithScore?.info, answers) }

        // Both checks are needed, since the mapper may return null even for a quiz that exists.
        if (quiz != null && quizEntity != null) {
            val questions = (quiz.questions?.sortedWith(QuizOrderComparator()) ?: emptyList()).map { question ->
                val contestantAnswer = answers.find { question.id.equals(it.questionId, ignoreCase = true) }
                val userAnswer = contestantAnswer?.userAnswer
                // the contestant's answer matches none of the question's answers
                val isLateResponse = userAnswer != null && (question.answers
                    ?: emptyList()).none { questionAnswer ->
                    userAnswer.equals(questionAnswer.id, ignoreCase = true)
                }
                QuestionWithContent(
                    QuestionInfo(question.id ?: "", question.text, quizEntity.goodAnswerPoints),
                    repository.questionMapper.mapQuestion(question, {
                        repository.questionMapper.resolveStatus(
                            quiz = quizEntity,
                            contestantAnswerId = userAnswer,
                            isCorrectAnswer = repository.questionMapper.isCorrectAnswer(question, it),
                            hasContestantAnswer = contestantAnswer != null,
                            isLateResponse = isLateResponse,
                            answerId = it.id
                        )
                    })
                )
            }
            // The popup is built only for prize-draw quizzes, from the draw's title and
            // description, with the two middle arguments left null.
            val giftsPopup = if (quizEntity.prizeDraw) repository.giftsPopupFactory.create(quiz.prizeDrawTitle, null, null, quiz.prizeDrawDescription) else null
            QuizWithQuestions(
                quizEntity = quizEntity,
                giftsPopup = giftsPopup,
                questions = questions
            )
        } else {
            QuizWithQuestions(
                quizEntity = null,
                giftsPopup = null,
                questions = emptyList()
            )
        }
    }
}
