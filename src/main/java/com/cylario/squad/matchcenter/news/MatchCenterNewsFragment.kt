/*
 * Shows the news about the match as titles: once the view exists, the view model's content goes to
 * showEach with a mapping from content to news titles.
 */
package com.cylario.squad.matchcenter.news

import android.os.Bundle
import android.view.View
import com.cylario.squad.matchcenter.flow.MatchCenterTabFragment

/** The news about the match. */
class MatchCenterNewsFragment : MatchCenterTabFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEach(viewModel.content) { content -> content.news.map { it.title } }
    }

    companion object {
        fun newInstance() = MatchCenterNewsFragment()
    }
}
