/*
 * Shows the match's highlights as a list of titles: once the view exists, the view model's content
 * goes to showEach with a mapping from content to highlight titles.
 */
package com.cylario.squad.matchcenter.highlights

import android.os.Bundle
import android.view.View
import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment

/** The match's highlight videos. */
class MatchCenterHighlightsFragment : MatchCenterTabFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEach(viewModel.content) { content -> content.highlights.map { it.title } }
    }

    companion object {
        fun newInstance() = MatchCenterHighlightsFragment()
    }
}
