/*
 * Shows the videos about the match as titles: once the view exists, the view model's content goes
 * to showEach with a mapping from content to video titles.
 */
package com.cylario.squad.matchcenter.video

import android.os.Bundle
import android.view.View
import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment

/** The videos about the match. */
class MatchCenterVideoFragment : MatchCenterTabFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEach(viewModel.content) { content -> content.videos.map { it.title } }
    }

    companion object {
        fun newInstance() = MatchCenterVideoFragment()
    }
}
