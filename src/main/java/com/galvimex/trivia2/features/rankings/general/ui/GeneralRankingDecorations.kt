package com.galvimex.trivia2.features.rankings.general.ui

import com.galvimex.trivia2.base.commonui.cell.TextCell
import com.galvimex.trivia2.features.rankings.ui.RankingsDecorations
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.ItemDecoration

/**
 * The general ranking's rows: the device's own row has the highlighted tab once it has points, only
 * its own background before; the other rows are plain; and the cell shown when no one is ranked.
 */
class GeneralRankingDecorations(decorations: RankingsDecorations, emptyText: CharSequence) {
    val highlightedDecoration: ItemDecoration<Cell<*>> = decorations.highlightedDecoration
    val regularDecoration: ItemDecoration<Cell<*>> = decorations.myRowDecoration
    val plainDecoration: ItemDecoration<Cell<*>> = decorations.plainDecoration
    val emptyCell: Cell<*> = TextCell("ranking-empty", emptyText, decorations.emptyDecoration)
}
