/*
 * Draws a horizontal scroll indicator: a translucent rounded track across the whole view and a
 * gold rounded thumb. The thumb's start and length are fractions of the view width. Callers pass
 * these fractions to updateScroll, which stores them and invalidates the view so onDraw repaints.
 */
package com.cylario.media.video.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.cylario.media.R
import com.galvimex.kotlin.extensions.getColorInt

class VideoScrollIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var scrollWidthPercent: Float = 0f
    private var scrollOffsetPercent: Float = 0f

    private val bgPaint = Paint().apply {
        color = Color.parseColor("#33ffffff")
        isAntiAlias = true
    }

    private val progressPaint = Paint().apply {
        color = context.getColorInt(R.color.app_gold)
        isAntiAlias = true
    }

    /**
     * Both values are fractions of the width and are not clamped. Example: on a 200 px view,
     * scrollWidth 0.25 and scrollOffset 0.5 draw the thumb from 100 to 150.
     */
    fun updateScroll(scrollWidth: Float, scrollOffset: Float) {
        scrollWidthPercent = scrollWidth
        scrollOffsetPercent = scrollOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        // A corner radius of half the height gives both bars fully rounded, pill-shaped ends.
        val barRadius = height / 2
        canvas.drawRoundRect(0f, 0f, width, height, barRadius, barRadius, bgPaint)

        val progressLeft = width * scrollOffsetPercent
        canvas.drawRoundRect(
            progressLeft,
            0f,
            progressLeft + width * scrollWidthPercent, height,
            barRadius, barRadius, progressPaint
        )
    }
}
