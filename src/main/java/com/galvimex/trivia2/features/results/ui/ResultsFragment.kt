/*
 * Shows the fan's results from a store. Each state's scene goes through the base scene mapper, and
 * when that yields results the list is rebuilt as a quizzes header, the quiz rows, a ranking
 * header and the all-time ranking cells. A tap on a quiz becomes an OnQuizClicked input, and the
 * store's OpenQuiz event opens a QuizFragment.
 */
package com.galvimex.trivia2.features.results.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.cell.TextCell
import com.galvimex.trivia2.features.questions.ui.QuizFragment
import com.galvimex.trivia2.features.quizzes.ui.describe
import com.galvimex.trivia2.features.quizzes.ui.list
import com.galvimex.trivia2.features.rankings.general.ui.GeneralRankingCellsMapper
import com.galvimex.trivia2.features.rankings.general.ui.GeneralRankingDecorations
import com.galvimex.trivia2.features.rankings.ui.RankingsDecorations
import com.galvimex.trivia2.shared.features.base.gaba.entity.Gaba
import com.galvimex.trivia2.shared.features.rankings.general.domain.entity.GeneralRanking.RankingPeriod
import com.galvimex.trivia2.shared.features.rankings.general.ui.GeneralRanking
import com.galvimex.trivia2.shared.features.results.ui.ResultsFeature
import com.galvimex.trivia2.trivia.TriviaFragment
import com.originsdigital.compositeadapter.cell.Cell

/** The fan's results: the quizzes played with their points, then the all-time ranking. */
class ResultsFragment : TriviaFragment(R.layout.trivia_list_fragment) {

    private val store by store { component.resultsFeature() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = view.findViewById<RecyclerView>(R.id.list).list(RecyclerView.VERTICAL)
        val decorations = component.run { ResultsDecorations(app, stringResourceProvider, baseSceneMapper, buttonUIMapper) }
        // The ranking cells come from the general ranking mapper, with trivia_no_ranking as the
        // text for an empty ranking.
        val rankingCells = GeneralRankingCellsMapper(GeneralRankingDecorations(
            component.run { RankingsDecorations(app, contextHolder, stringResourceProvider, baseSceneMapper, buttonUIMapper, scoreRankingUIMapper) },
            getString(R.string.trivia_no_ranking)
        ))
        // Tapping the error view sends Refresh.
        view.findViewById<View>(R.id.error).setOnClickListener { store.proceed(ResultsFeature.Input.Refresh) }
        // When the mapper returns null this state is not drawn, and the list keeps its last
        // content.
        store.show({ state ->
            val results = component.baseSceneMapper.show(state.scene, view.findViewById(R.id.loader), view.findViewById<TextView>(R.id.error))
                ?: return@show
            // The sections keep their order even with no quizzes: one results_none row stands in,
            // and the ranking header always follows. The ranking is always requested as ALL_TIME,
            // wrapped in a Gaba.Scene.
            adapter.submitList(
                listOf<Cell<*>>(TextCell("results_quizzes", getString(R.string.trivia_your_quizzes), decorations.headerDecoration)) +
                    results.quizzes.map { quiz ->
                        TextCell(quiz.id, quiz.describe(requireContext()), decorations.cellDecoration) { store.proceed(ResultsFeature.Input.OnQuizClicked(quiz)) }
                    }.ifEmpty { listOf(TextCell("results_none", getString(R.string.trivia_no_results), decorations.cellDecoration)) } +
                    TextCell("results_ranking", getString(R.string.trivia_ranking), decorations.sectionDecoration) +
                    rankingCells(GeneralRanking.Item(RankingPeriod.ALL_TIME), Gaba.Scene(results.ranking))
            )
        }) { event ->
            if (event is ResultsFeature.Event.OpenQuiz) open(QuizFragment.newInstance(event.quiz.id))
        }
    }
}
