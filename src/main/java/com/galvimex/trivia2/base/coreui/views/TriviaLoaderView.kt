/*
 * A scroll container that fills its viewport, inflates a loader layout into itself and keeps the
 * inner loader's shown or hidden state in step with its own visibility. Each visibility change is
 * forwarded to the loader on a later pass of the loader's message queue.
 */
package com.galvimex.trivia2.base.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.widget.NestedScrollView
import com.galvimex.trivia2.databinding.TriviaLoaderBinding

class TriviaLoaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent during field initialization, so the binding exists before
     * the init block and before any setVisibility call.
     */
    val binding = TriviaLoaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        isFillViewport = true
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The value is captured per call, so quick successive changes each post their own update
        // and the last posted one decides the loader's final state.
        binding.loader.post { updateVisibility(visibility, this) }
    }

    private companion object {
        private fun updateVisibility(visibility: Int, loaderView: TriviaLoaderView) {
            when (visibility) {
                VISIBLE -> loaderView.binding.loader.show()
                else -> loaderView.binding.loader.hide()
            }
        }
    }
}
