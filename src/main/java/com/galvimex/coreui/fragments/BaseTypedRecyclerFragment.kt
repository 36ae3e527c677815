/*
 * Shows a list of Cell items through one CompositeAdapter. The content view is a
 * RecyclerContentView that initRecycler sets up with the adapter, a vertical LinearLayoutManager
 * and swipe-refresh enabled as isSwipeRefreshEnabled returns. Each data update goes to the adapter
 * through submitList.
 */
package com.galvimex.coreui.fragments

import android.content.Context
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.views2.content.BaseRecyclerContentView
import com.galvimex.components.views2.content.IRecyclerContentView
import com.galvimex.coreui.views.RecyclerContentView

abstract class BaseTypedRecyclerFragment<T : Cell<*>> : BaseContentFragment<List<T>>() {

    /**
     * The cast throws if the container's content view is not a BaseRecyclerContentView.
     */
    public override val contentView: BaseRecyclerContentView get() = super.contentView as BaseRecyclerContentView

    open val adapter = CompositeAdapter(true)

    override fun createContentView(context: Context): BaseRecyclerContentView = RecyclerContentView(context).also { contentView -> initRecycler(contentView) }

    override fun onDataChanged(data: List<T>) {
        adapter.submitList(data)
    }

    open fun isSwipeRefreshEnabled() = true

    @CallSuper
    protected open fun initRecycler(contentView: IRecyclerContentView) {
        contentView.contentRecyclerView.adapter = this.adapter
        contentView.contentRecyclerView.layoutManager = LinearLayoutManager(context)
        contentView.contentRefreshLayout?.isEnabled = isSwipeRefreshEnabled()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter keeps the destroyed RecyclerView from staying linked to an adapter
        // that outlives the view.
        contentView.contentRecyclerView.adapter = null
    }
}
