/*
 * Binds each row in a fixed order and routes row clicks through onItemClicked.
 */
package com.galvimex.components.adapter.recycler

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem

/**
 * A ListAdapter over data-binding holders: binding is left to onBind, and a click on a row reaches
 * onItemClicked and then itemClickListener.
 */
abstract class BaseBindingAdapter<DATA>(config: AsyncDifferConfig<DATA>) : ListAdapter<DATA, BindableViewHolder>(config) {

    open var itemClickListener: (ClickItem<DATA>) -> Unit = {}

    /** Whether rows take clicks at all. */
    open val hasInnerClickListener: Boolean = false

    public override fun getItem(position: Int): DATA = super.getItem(position)

    abstract fun getLayoutResId(viewType: Int): Int

    abstract fun onBind(holder: BindableViewHolder, position: Int)

    override fun onBindViewHolder(holder: BindableViewHolder, position: Int) {
        // Subclass binding comes first, then the click listener. executePendingBindings then
        // applies the binding changes at once instead of on the next frame.
        onBind(holder, position)
        onBindClickListener(holder, position)
        holder.bindings.executePendingBindings()
    }

    open fun onBindClickListener(holder: BindableViewHolder, position: Int) {
        // The listener is set on every bind, so a recycled holder loses a listener it no longer
        // needs.
        holder.itemView.setOnClickListener(if (!hasInnerClickListener) null else View.OnClickListener {
            // The position is read at click time, since the bound one may be stale after items
            // move. A holder being removed reports NO_POSITION, and the click is dropped.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                onItemClicked(ClickItem(getItem(current), holder.context, holder, current))
            }
        })
    }

    open fun onItemClicked(click: ClickItem<DATA>) = itemClickListener(click)
}
