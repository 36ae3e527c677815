/*
 * Computes the spacing and background decorations for the rankings screens from a 4dp base unit
 * plus three fixed widths for the rank digits, the icon and the icon gap, and exposes them next to
 * the injected mappers and string provider. The two tab decorations come from
 * RankingTabDecoration.get and differ only in the final boolean. Row decorations are inset on the
 * left by leftEmpty, the digits width plus the icon gap, and the user's own row reuses those
 * insets with a colored background.
 */
package com.galvimex.trivia2.features.rankings.ui

import android.app.Application
import com.galvimex.kotlin.extensions.dpToPx
import com.galvimex.kotlin.extensions.getColorInt
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.mapper.BaseSceneMapper
import com.galvimex.trivia2.base.commonui.mapper.ButtonUIMapper
import com.galvimex.trivia2.features.rankings.ui.decoration.RankingBackgroundDecoration
import com.galvimex.trivia2.features.rankings.ui.decoration.RankingTabDecoration
import com.galvimex.trivia2.features.rankings.ui.mapper.ScoreRankingUIMapper
import com.galvimex.trivia2.shared.StringResourceProvider
import com.galvimex.trivia2.trivia.ContextHolder
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.SpaceItemDecoration

class RankingsDecorations(
    app: Application,
    contextHolder: ContextHolder,
    val stringResourceProvider: StringResourceProvider,
    val baseSceneMapper: BaseSceneMapper,
    val buttonUIMapper: ButtonUIMapper,
    val scoreRankingUIMapper: ScoreRankingUIMapper
) {
    val listDecoration: SpaceItemDecoration<Cell<*>>
    val highlightedDecoration: RankingTabDecoration
    val plainDecoration: RankingTabDecoration

    val rowDecoration: SpaceItemDecoration<Cell<*>>
    val myRowDecoration: RankingBackgroundDecoration
    val headerDecoration: SpaceItemDecoration<Cell<*>>
    val footerDecoration: SpaceItemDecoration<Cell<*>>
    val emptyDecoration: SpaceItemDecoration<Cell<*>>
    val bottomDecoration: SpaceItemDecoration<Cell<*>>

    init {
        // If dpToPx(4f) returns 8f, padding is 8 and listDecoration is 40 top, 16 bottom and 32 on
        // each side.
        val padding = app.dpToPx(4f).toInt()
        listDecoration = SpaceItemDecoration(
            top = padding * 5,
            bottom = padding * 2,
            left = padding * 4,
            right = padding * 4
        )

        val digitsWidth = app.dpToPx(14f).toInt()
        val iconWidth = app.dpToPx(19f).toInt()
        val iconPadding = app.dpToPx(13f).toInt()
        // Each width is truncated before the sum: if dpToPx(14f) returns 24.5f and dpToPx(13f)
        // returns 22.75f, leftEmpty is 24 + 22 = 46, one less than truncating their 47.25 sum.
        val leftEmpty = digitsWidth + iconPadding
        // get's result is cast, so anything other than a RankingTabDecoration throws
        // ClassCastException; the only argument that changes between the two calls is the trailing
        // true or false.
        highlightedDecoration =
            (RankingTabDecoration.get(app, iconWidth, padding, contextHolder, digitsWidth, leftEmpty, true) as RankingTabDecoration)
        plainDecoration =
            (RankingTabDecoration.get(app, iconWidth, padding, contextHolder, digitsWidth, leftEmpty, false) as RankingTabDecoration)

        // Takes padding, padding, leftEmpty and padding * 4, the values myRowDecoration below
        // passes as top, bottom, left and right, but without its background color.
        rowDecoration = SpaceItemDecoration(padding, padding, leftEmpty, padding * 4)
        myRowDecoration = RankingBackgroundDecoration(
            color = contextHolder.context.getColorInt(R.color.trivia_rank_cell_my_background),
            top = padding,
            bottom = padding,
            left = leftEmpty,
            right = padding * 4
        )
        // No top is given, so the header's top keeps the default; its left, at padding * 8, is
        // twice the list's.
        headerDecoration = SpaceItemDecoration(
            bottom = padding,
            left = padding * 8,
            right = padding * 3
        )
        footerDecoration = SpaceItemDecoration(
            top = padding * 2,
            bottom = padding,
            left = padding * 4,
            right = padding * 4
        )
        // padding * 15 per side, 120 px when padding is 8, narrows the empty state far more than
        // the padding * 4 used by the other decorations.
        emptyDecoration = SpaceItemDecoration(
            top = padding * 5,
            bottom = padding,
            left = padding * 15,
            right = padding * 15
        )
        bottomDecoration = SpaceItemDecoration(
            top = padding,
            bottom = padding * 3,
            left = padding * 4,
            right = padding * 4
        )
    }
}
