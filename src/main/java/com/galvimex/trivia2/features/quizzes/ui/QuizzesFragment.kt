/*
 * Lists a category's quizzes through a store. The buttons and the swipe feed inputs to
 * store.proceed, and store.show hands back states, which rebuild the whole screen, and events,
 * which open a quiz. The list extension gives a RecyclerView its adapter, a linear layout and the
 * item decoration, and the other screens use it too.
 */
package com.galvimex.trivia2.features.quizzes.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.cell.TextCell
import com.galvimex.trivia2.features.questions.ui.QuizFragment
import com.galvimex.trivia2.features.rankings.ui.mapper.ScoreRankingUIMapper
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity
import com.galvimex.trivia2.shared.features.quizzes.ui.QuizzesFeature
import com.galvimex.trivia2.shared.features.quizzes.ui.QuizzesFeature.QuizzesEvent
import com.galvimex.trivia2.shared.features.quizzes.ui.QuizzesFeature.QuizzesInput
import com.galvimex.trivia2.trivia.TriviaFragment
import com.originsdigital.compositeadapter.adapter.CompositeAdapter
import com.originsdigital.compositeadapter.decoration.CompositeItemDecoration

/** The quizzes of a category, at the expert level or not; a quiz opens when tapped. */
class QuizzesFragment : TriviaFragment(R.layout.trivia_quizzes_fragment) {

    private val store by store { component.quizzesFeature() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val decorations = QuizzesDecorations(requireActivity().application, component.stringResourceProvider)
        val categories = view.findViewById<RecyclerView>(R.id.categories).list(RecyclerView.HORIZONTAL)
        val quizzes = view.findViewById<RecyclerView>(R.id.quizzes).list(RecyclerView.VERTICAL)
        val expertMode = view.findViewById<Button>(R.id.expertMode)
        val error = view.findViewById<TextView>(R.id.error)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refresh)
        expertMode.setOnClickListener { store.proceed(QuizzesInput.ToggleExpertMode) }
        // A swipe and a tap on the error text both send the same Refresh input.
        refresh.setOnRefreshListener { store.proceed(QuizzesInput.Refresh) }
        error.setOnClickListener { store.proceed(QuizzesInput.Refresh) }
        store.show({ state ->
            expertMode.text = state.expertMode.title.getString(requireContext())
            refresh.isRefreshing = state.isRefreshing
            error.isVisible = state.error != null
            error.text = state.error?.message?.getString(requireContext())
            // The selected category is marked with a leading ●. Tapping any category, the selected
            // one included, asks for its quizzes.
            categories.submitList(state.categories.map { category ->
                TextCell(category.id, if (category == state.selectedCategory) "● ${category.name}" else category.name, decorations.categoryDecoration) {
                    store.proceed(QuizzesInput.LoadQuizzes(category))
                }
            })
            // Loading wins over an error, and an error wins over content. While loading, only the
            // loader cell shows; on an error the list empties and the error text stands alone; an
            // empty result becomes one quizzes_empty cell.
            quizzes.submitList(when {
                state.isLoading -> listOf(decorations.sizedLoaderCell)
                state.error != null -> emptyList()
                else -> state.quizzes.map { quiz ->
                    TextCell(quiz.id, quiz.describe(requireContext()), decorations.quizDecoration) { store.proceed(QuizzesInput.OnQuizClicked(quiz)) }
                }.ifEmpty { listOf(TextCell("quizzes_empty", getString(R.string.trivia_no_quizzes), decorations.largeDecoration)) }
            })
        }) { event ->
            when (event) {
                is QuizzesEvent.OpenQuiz -> open(QuizFragment.newInstance(event.quiz.id))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // RefreshIfIdle is sent on every resume, including the return from a quiz opened here.
        store.proceed(QuizzesInput.RefreshIfIdle)
    }
}

/**
 * Gives a RecyclerView a fresh CompositeAdapter and returns it, with a non-reversed linear layout
 * in the given orientation. Callers then submit cell lists to the returned adapter.
 */
internal fun RecyclerView.list(orientation: Int) = CompositeAdapter().also {
    adapter = it
    layoutManager = LinearLayoutManager(context, orientation, false)
    // Each call adds one more CompositeItemDecoration to the view.
    addItemDecoration(CompositeItemDecoration())
}

/** The quiz as a row: its title, how far the fan got and the points won. */
internal fun TriviaQuizEntity.describe(context: Context) =
    context.getString(R.string.trivia_quiz_row, title, answeredQuestions, questionsCount, ScoreRankingUIMapper().map(context, score))
