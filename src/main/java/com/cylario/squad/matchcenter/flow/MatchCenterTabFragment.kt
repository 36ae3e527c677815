package com.cylario.squad.matchcenter.flow

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi
import com.cylario.squad.views.LinesFragment

/** A tab of the match centre, showing its part of the parent's match as plain lines. */
abstract class MatchCenterTabFragment : LinesFragment() {

    protected val viewModel: MatchCenterViewModel get() = (requireParentFragment() as MatchCenterFragment).matchCenterViewModel

    /** What the tab shows of the match. */
    protected open fun lines(match: ActiveMatchUi): List<Pair<String?, Any?>> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.baseDataState.contentData.observe(viewLifecycleOwner) { show(lines(it)) }
    }

    /** Shows what source gives, line by line, as it comes. */
    protected fun <T> showEach(source: LiveData<T>, lines: (T) -> List<Any?>) =
        source.observe(viewLifecycleOwner) { show(lines(it).map { line -> null to line }) }
}
