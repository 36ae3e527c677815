/*
 * Turns a ranking scene into one RankingCell per entry, keeping the entry order, and falls back to
 * a single shared empty cell when there are no entries.
 */
package com.galvimex.trivia2.features.rankings.general.ui

import com.galvimex.trivia2.features.rankings.ui.cell.RankingCell
import com.galvimex.trivia2.shared.features.base.gaba.entity.Gaba
import com.galvimex.trivia2.shared.features.rankings.domain.entity.RankingList
import com.galvimex.trivia2.shared.features.rankings.general.ui.GeneralRanking
import com.originsdigital.compositeadapter.cell.Cell

class GeneralRankingCellsMapper(private val decorations: GeneralRankingDecorations) :
    (GeneralRanking.Item, Gaba.Scene) -> List<Cell<*>> {

    override fun invoke(
        item: GeneralRanking.Item,
        scene: Gaba.Scene
    ): List<Cell<*>> {
        // scene.value must be a RankingList; any other type makes the cast throw
        // ClassCastException.
        return (scene.value as RankingList).entries.map {
            // Highlighted entries with a positive score get highlightedDecoration, highlighted
            // ones whose score is not positive get regularDecoration, and all others get
            // plainDecoration.
            val decoration = if (it.isHighlighted) {
                if (it.score.isPositive) {
                    decorations.highlightedDecoration
                } else {
                    decorations.regularDecoration
                }
            } else {
                decorations.plainDecoration
            }
            RankingCell(
                entity = it,
                decoration = decoration
            )
        }.ifEmpty { listOf(decorations.emptyCell) }
    }
}
