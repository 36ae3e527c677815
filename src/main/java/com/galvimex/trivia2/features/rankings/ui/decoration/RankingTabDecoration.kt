/*
 * Reserves padding above and below a ranking row, leftEmpty on its left and four paddings on its
 * right, and paints a tab in the primary colour on highlighted rows. The constructor is private,
 * so rows get this decoration through get, which picks the tab width and the paint.
 */
package com.galvimex.trivia2.features.rankings.ui.decoration

import android.app.Application
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvimex.kotlin.extensions.getColorInt
import com.galvimex.trivia2.R
import com.galvimex.trivia2.trivia.ContextHolder
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.ItemDecoration
import com.originsdigital.compositeadapter.decoration.SpaceItemDecoration

/**
 * A ranking row indented by leftEmpty; a highlighted one has a tab of iconWidth in the primary
 * colour at the left of that space.
 */
class RankingTabDecoration private constructor(
    private val iconWidth: Int,
    padding: Int,
    leftEmpty: Int,
    private val tabPaint: Paint?
) : SpaceItemDecoration<Cell<*>>(padding, padding, leftEmpty, padding * 4) {

    /**
     * The tab starts at the outer edge of the left space and spans only the view's height, not the
     * top and bottom padding. Without a paint nothing is drawn.
     */
    override fun onDraw(canvas: Canvas, view: View, parent: RecyclerView, item: Cell<*>) {
        tabPaint?.let {
            val start = (view.left - left).toFloat()
            canvas.drawRect(start, view.top.toFloat(), start + iconWidth, view.bottom.toFloat(), it)
        }
    }

    companion object {
        /**
         * Example: padding 8, iconWidth 24 and digitsWidth 18 give 8 above and below, 32 on the
         * right and a tab 18 wide.
         */
        fun get(
            app: Application,
            iconWidth: Int,
            padding: Int,
            contextHolder: ContextHolder,
            digitsWidth: Int,
            leftEmpty: Int,
            isHighlighted: Boolean
        ): ItemDecoration<Cell<*>> = RankingTabDecoration(
            minOf(iconWidth, digitsWidth),
            padding,
            leftEmpty,
            if (isHighlighted) Paint().apply { color = contextHolder.context.getColorInt(R.color.trivia_primary) } else null
        )
    }
}
