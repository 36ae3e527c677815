/*
 * Renders one quiz question as a list cell. bind writes the text and a status line, then rebuilds
 * the answer buttons, each with an optional picture above it. The buttons and the status line both
 * follow isOpen, which is derived from the answers' statuses, so the cell changes state only when
 * it is rebound with new data. A tap only reports the question id and answer id to onAnswer.
 */
package com.galvimex.trivia2.features.questions.ui

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvimex.trivia2.R
import com.galvimex.trivia2.shared.features.questions.domain.entity.AnswerStatus
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuestionWithContent
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.ItemDecoration

/**
 * A question with its answers: open, they can be tapped; answered, the correct answer is marked ✓,
 * a wrong choice ✗, and the question tells whether it was right, wrong or too late.
 */
class QuestionCell(
    question: QuestionWithContent,
    decoration: ItemDecoration<Cell<*>>,
    private val onAnswer: (questionId: String, answerId: String) -> Unit
) : Cell<QuestionWithContent>(question.info.id, question, R.layout.trivia_question_cell, decoration) {

    /**
     * Open means every answer still carries PointsStatus(true). A single answer with any other
     * status, even PointsStatus(false), closes the question, and an empty answer list counts as
     * open.
     */
    private val isOpen get() = data.content.answers.all { it.status == AnswerStatus.PointsStatus(true) }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.question).text = data.info.text
        view.findViewById<TextView>(R.id.status).text = status(view.context)
        val answers = view.findViewById<LinearLayout>(R.id.answers)
        // The view may be bound again with other data, so the old pictures and buttons are cleared
        // first; without this they would pile up.
        answers.removeAllViews()
        data.content.answers.forEach { answer ->
            answer.imageUrl?.let { url -> answers.addView(ImageView(view.context).also { Glide.with(it).load(url).into(it) }) }
            answers.addView(Button(view.context).apply {
                val mark = when (val status = answer.status) {
                    AnswerStatus.CorrectStatus, is AnswerStatus.CorrectWithPrizeStatus -> " ✓"
                    is AnswerStatus.IncorrectWithPrizeStatus -> " ✗"
                    is AnswerStatus.PrizeDrawStatus -> if (status.isCorrect) " ✓" else " ✗"
                    else -> ""
                }
                // An AnswerEntity has no label, so its button shows only its mark, for example "
                // ✓", under its picture.
                text = answer.label.orEmpty() + mark
                // Once the question is closed every button is disabled, so this cell cannot send a
                // second answer.
                isEnabled = isOpen
                setOnClickListener { onAnswer(data.info.id, answer.id) }
            })
        }
    }

    private fun status(context: Context): String {
        val statuses = data.content.answers.map { it.status }
        // The first answer with one of the three prize statuses is taken as the chosen one.
        // CorrectStatus only marks the right answer and is never picked here.
        val chosen = statuses.firstOrNull { it is AnswerStatus.CorrectWithPrizeStatus || it is AnswerStatus.IncorrectWithPrizeStatus || it is AnswerStatus.PrizeDrawStatus }
        // Branch order matters. An open question always shows the points to win: with points 10,
        // trivia_to_win is formatted with 10. A closed question with no chosen answer, for example
        // one with only CorrectStatus and NoPrizeStatus answers, falls to trivia_late.
        return when {
            isOpen -> context.getString(R.string.trivia_to_win, data.info.points)
            chosen is AnswerStatus.CorrectWithPrizeStatus ->
                "${chosen.title.getString(context)}: ${context.getString(R.string.trivia_right, chosen.points)} ${chosen.message.getString(context)}"
            chosen is AnswerStatus.IncorrectWithPrizeStatus ->
                "${chosen.title.getString(context)}: ${context.getString(R.string.trivia_wrong)}"
            chosen is AnswerStatus.PrizeDrawStatus -> context.getString(if (chosen.isCorrect) R.string.trivia_in_draw else R.string.trivia_wrong)
            else -> context.getString(R.string.trivia_late)
        }
    }
}
