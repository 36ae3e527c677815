/*
 * Fades a view's background color in as a RecyclerView scrolls, by subscribing to the list's
 * scroll events and mapping its vertical scroll offset to the color's alpha channel. Both
 * overloads ramp alpha linearly between a start and an end threshold converted with toPx, and the
 * second also copies the result onto a logo view. Updates continue until the caller disposes the
 * returned Disposable.
 */
package com.cylario.media.views

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.recyclerview.scrollEvents
import com.galvimex.coreui.utils.extensions.toPx
import io.reactivex.disposables.Disposable

fun View.changeAlphaAccordingRecyclerScroll(recyclerView: RecyclerView, @ColorInt color: Int): Disposable =
    recyclerView.scrollEvents().subscribe {
        val scrolledDistance = recyclerView.computeVerticalScrollOffset()
        val scrollThresholdEnd = 300.toPx()
        val scrollThresholdStart = 100.toPx()
        // Below the start threshold alpha is 0 and above the end it is 255; an offset exactly
        // halfway between gives fraction 0.5 and alpha 127, since 127.5 is truncated.
        val alphaFraction = when {
            scrolledDistance < scrollThresholdStart -> 0f
            scrolledDistance > scrollThresholdEnd -> 1f
            else -> (scrolledDistance - scrollThresholdStart).toFloat() / (scrollThresholdEnd - scrollThresholdStart)
        }
        val alpha = (255 * alphaFraction).toInt()
        setBackgroundColor(ColorUtils.setAlphaComponent(color, alpha))
    }

fun View.changeAlphaAccordingRecyclerScroll(recyclerView: RecyclerView, @ColorInt color: Int, logo: View): Disposable =
    recyclerView.scrollEvents().subscribe {
        val scrolledDistance = recyclerView.computeVerticalScrollOffset()
        // The ramp ends at 240 rather than 300 before conversion, so this overload reaches full
        // opacity sooner than the other one.
        val scrollThresholdEnd = 240.toPx()
        val scrollThresholdStart = 100.toPx()
        val alphaFraction = when {
            scrolledDistance < scrollThresholdStart -> 0f
            scrolledDistance > scrollThresholdEnd -> 1f
            else -> (scrolledDistance - scrollThresholdStart).toFloat() / (scrollThresholdEnd - scrollThresholdStart)
        }
        val alpha = (255 * alphaFraction).toInt()
        setBackgroundColor(ColorUtils.setAlphaComponent(color, alpha))
        // The logo uses the truncated integer alpha, so it stays in step with the background; for
        // example, 127 becomes about 0.498.
        logo.alpha = alpha / 255f
    }
