/*
 * Builds one fixed set of item decorations for the quiz results list from a single base unit,
 * dpToPx(10f) truncated to an Int, and holds them as read-only properties next to the injected
 * mappers and string provider. The constructor's Application converts the unit, and the
 * ContextHolder's context resolves the one background color that the three
 * ResultsBackgroundDecoration instances share. The three SpaceItemDecoration instances carry
 * spacing only, and every value is a multiple or a half of that unit.
 */
package com.galvimex.trivia2.features.quizzes.results.ui

import android.app.Application
import com.galvimex.kotlin.extensions.dpToPx
import com.galvimex.kotlin.extensions.getColorInt
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.mapper.BaseSceneMapper
import com.galvimex.trivia2.base.commonui.mapper.ButtonUIMapper
import com.galvimex.trivia2.features.quizzes.results.ui.decoration.ResultsBackgroundDecoration
import com.galvimex.trivia2.features.rankings.ui.mapper.ScoreRankingUIMapper
import com.galvimex.trivia2.shared.StringResourceProvider
import com.galvimex.trivia2.trivia.ContextHolder
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.SpaceItemDecoration

class QuizResultsDecorations(
    app: Application,
    contextHolder: ContextHolder,
    val baseSceneMapper: BaseSceneMapper,
    val buttonUIMapper: ButtonUIMapper,
    val stringResourceProvider: StringResourceProvider,
    val scoreRankingUIMapper: ScoreRankingUIMapper
) {
    val headerDecoration: ResultsBackgroundDecoration
    val sectionDecoration: ResultsBackgroundDecoration
    val footerDecoration: ResultsBackgroundDecoration
    val listDecoration: SpaceItemDecoration<Cell<*>>
    val gridDecoration: SpaceItemDecoration<Cell<*>>
    val cardDecoration: SpaceItemDecoration<Cell<*>>

    init {
        // toInt() drops the fraction before any scaling, so each multiple is taken of the
        // truncated value: if dpToPx(10f) returns 26.25f, padding is 26 and padding * 3 is 78, not
        // 78.75.
        val padding = app.dpToPx(10f).toInt()
        val cellColor = contextHolder.context.getColorInt(R.color.trivia_quiz_results_rankings_background)
        headerDecoration = ResultsBackgroundDecoration(cellColor, padding * 2, 0, 0, 0)
        // padding / 2 is integer division, so an odd padding loses its half: 15 gives 7.
        sectionDecoration = ResultsBackgroundDecoration(cellColor, padding / 2, padding / 2, padding * 2, padding * 2)
        footerDecoration = ResultsBackgroundDecoration(cellColor, padding * 2, padding * 2, padding * 2, padding * 2)
        // Only the one positional value plus left and right are set here; the remaining side keeps
        // its default, whereas gridDecoration and cardDecoration pass all four.
        listDecoration = SpaceItemDecoration(padding * 2, left = padding * 3, right = padding * 3)
        gridDecoration = SpaceItemDecoration(padding * 2, padding * 2, padding * 3, padding * 3)
        cardDecoration = SpaceItemDecoration(padding, padding * 2, padding * 3, padding * 3)
    }
}
