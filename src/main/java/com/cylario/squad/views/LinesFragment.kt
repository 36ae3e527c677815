/*
 * Gives tabs one way to draw their content: a scrolling vertical column that each call to show
 * rebuilds from label-value pairs. Labels become text lines, and values become texts or rows of
 * texts and horizontal bars.
 */
package com.cylario.squad.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cylario.squad.R
import com.galvimex.coreui.utils.extensions.toPx

/**
 * A tab that shows its content as plain lines: texts, and labelled statistics of both teams with
 * their bars.
 */
abstract class LinesFragment : Fragment() {

    /**
     * Set in onCreateView; calling show before that throws, because the lateinit is still
     * uninitialised.
     */
    private lateinit var lines: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            lines = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(16.toPx(), 16.toPx(), 16.toPx(), 16.toPx())
            }
            addView(lines)
        }

    /** Each line is a text, a DoubleStatValue or a StatValue, the last two under their label. */
    protected fun show(content: List<Pair<String?, Any?>>) {
        // Clearing first makes each call replace what was shown; an empty list leaves one
        // nothing-yet line.
        lines.removeAllViews()
        if (content.isEmpty()) lines.addView(text(getString(R.string.squad_nothing_yet)))
        content.forEach { (label, value) ->
            label?.let { lines.addView(text(it)) }
            // Values of any other type, null included, add nothing, so a label-only pair shows
            // just its label. A DoubleStatValue row weighs home text, home bar, away bar and away
            // text as 1:2:2:1; a StatValue row weighs text to bar as 1:4.
            when (value) {
                is DoubleStatValue -> lines.addView(LinearLayout(requireContext()).apply {
                    addView(text(value.home), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    addView(bar(value.homeProgress), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f))
                    addView(bar(value.awayProgress), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f))
                    addView(text(value.away), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                })
                is StatValue -> lines.addView(LinearLayout(requireContext()).apply {
                    addView(text(value.value), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    addView(bar(value.progress), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 4f))
                })
                is CharSequence -> lines.addView(text(value))
            }
        }
    }

    private fun text(value: CharSequence) = TextView(requireContext()).apply { text = value }

    private fun bar(progress: Float) = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        // The share is scaled to 0..100 and truncated, e.g. 0.666 becomes 66.
        this.progress = (progress * 100).toInt()
    }
}
