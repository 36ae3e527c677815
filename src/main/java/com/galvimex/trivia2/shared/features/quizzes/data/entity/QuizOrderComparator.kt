/*
 * Sorts trivia questions by ascending order value, so a quiz's questions come out in their set
 * sequence.
 */
package com.galvimex.trivia2.shared.features.quizzes.data.entity

import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaQuestionData

/** The order of a quiz's questions. */
class QuizOrderComparator : Comparator<TriviaQuestionData> {
    override fun compare(first: TriviaQuestionData, second: TriviaQuestionData) = first.order.compareTo(second.order)
}
