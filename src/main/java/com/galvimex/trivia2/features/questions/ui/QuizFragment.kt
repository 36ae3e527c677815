/*
 * Shows one quiz. onViewCreated builds the decorations and the list, then load fetches the quiz in
 * the view's scope and hands each result to show. scene is the single shared state: each load and
 * each show derives the next Loadable from it, so a failure is layered onto the last loaded quiz.
 * Tapping an answer in a QuestionCell calls load with that answer, which sends it before the quiz
 * is fetched again.
 */
package com.galvimex.trivia2.features.questions.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.kotlin.extensions.withArguments
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.cell.TextCell
import com.galvimex.trivia2.features.quizzes.results.ui.QuizResultsDecorations
import com.galvimex.trivia2.features.quizzes.ui.describe
import com.galvimex.trivia2.features.quizzes.ui.list
import com.galvimex.trivia2.shared.features.base.gaba.entity.Loadable
import com.galvimex.trivia2.shared.features.base.gaba.entity.withData
import com.galvimex.trivia2.shared.features.base.gaba.entity.withError
import com.galvimex.trivia2.shared.features.base.gaba.entity.withLoading
import com.galvimex.trivia2.shared.features.questions.domain.entity.QuizWithQuestions
import com.galvimex.trivia2.trivia.TriviaFragment
import com.originsdigital.compositeadapter.adapter.CompositeAdapter
import com.originsdigital.compositeadapter.cell.Cell
import kotlinx.coroutines.launch

/** One quiz: its questions in order; an answer is sent, then the quiz shows how it was scored. */
class QuizFragment : TriviaFragment(R.layout.trivia_list_fragment) {

    /**
     * Only newInstance sets this argument; a fragment created without it throws on the first read.
     */
    private val quizId get() = requireArguments().getString(QUIZ_ID)!!
    /**
     * Starts as Loading and is replaced on each show, so withLoading, withData and withError
     * always build on the last state shown.
     */
    private var scene: Loadable<QuizWithQuestions> = Loadable.Loading()
    private lateinit var adapter: CompositeAdapter
    private lateinit var decorations: QuizResultsDecorations

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorations = component.run {
            QuizResultsDecorations(app, contextHolder, baseSceneMapper, buttonUIMapper, stringResourceProvider, scoreRankingUIMapper)
        }
        adapter = view.findViewById<RecyclerView>(R.id.list).list(RecyclerView.VERTICAL)
        view.findViewById<View>(R.id.error).setOnClickListener { load() }
        load()
    }

    /** Loads the quiz, keeping what is shown meanwhile, after sending an answer if one is given. */
    private fun load(answer: Pair<String, String>? = null) {
        show(scene.withLoading(false))
        viewScope.launch {
            show(try {
                answer?.let {
                    // The answer counts for the fan's contestant, registered first when the quiz was opened directly.
                    component.accountRepository.loadAccount()
                    component.apiService.sendAnswer(quizId, it.first, it.second)
                }
                // The quiz is fetched after any answer, so the cells are rebuilt from fresh data.
                scene.withData(component.questionsRepository.loadQuiz(quizId))
            } catch (ex: Exception) {
                // Failures in registering, sending or loading all land here. A failed send skips
                // the reload, and with dropContent false the error is attached without discarding
                // the loaded quiz.
                scene.withError(component.errorMapper.toLoadErrorKMM(ex), dropContent = false)
            })
        }
    }

    private fun show(scene: Loadable<QuizWithQuestions>) {
        this.scene = scene
        val view = requireView()
        // When the scene mapper returns null the list is left as it was.
        val quiz = component.baseSceneMapper.show(scene, view.findViewById(R.id.loader), view.findViewById<TextView>(R.id.error)) ?: return
        val entity = quiz.quizEntity
        // With no quiz entity, a single not-found cell replaces everything. Otherwise a header row
        // comes first, then one QuestionCell per question in the given order.
        adapter.submitList(
            if (entity == null) listOf(TextCell("quiz_missing", getString(R.string.trivia_quiz_not_found), decorations.footerDecoration))
            else listOf<Cell<*>>(TextCell("quiz_header", entity.describe(requireContext()), decorations.headerDecoration)) +
                quiz.questions.map { question -> QuestionCell(question, decorations.cardDecoration) { questionId, answerId -> load(questionId to answerId) } }
        )
    }

    companion object {
        private const val QUIZ_ID = "quizId"

        /**
         * This is the only place that puts the quiz id into the arguments that quizId reads.
         */
        fun newInstance(quizId: String) = QuizFragment().withArguments { putString(QUIZ_ID, quizId) }
    }
}
