package com.galvimex.components.adapter.recycler.data

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem

/**
 * One row of a CompositeAdapter: its data, bound to the layout's `item` variable, and what it does
 * when bound, clicked, attached or recycled.
 */
open class Cell<T>(
    val id: String,
    val data: T,
    @LayoutRes val layoutId: Int
) {
    /** Handles a click on the row, with the cell's data as the item. */
    var onClickListener: ((ClickItem<T>) -> Unit)? = null

    val adapterClickListener: (Context, BindableViewHolder, Int) -> Unit = { context, holder, position ->
        onClickListener?.invoke(ClickItem(data, context, holder, position))
    }

    open fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, @LayoutRes layoutId: Int): BindableViewHolder =
        BindableViewHolder.create(inflater, layoutId, parent)

    open fun onBind(holder: BindableViewHolder, position: Int) = Unit

    /** A bind with payloads the cell handles itself returns true; false binds the row anew. */
    open fun onBind(holder: BindableViewHolder, position: Int, payloads: MutableList<Any>): Boolean = false

    /** What changed against newItem, handed to the bind of the same row; null binds it anew. */
    open fun getChangePayload(newItem: Cell<*>): Any? = null

    open fun onViewAttachedToWindow(holder: BindableViewHolder) = Unit

    open fun onViewDetachedFromWindow(holder: BindableViewHolder) = Unit

    open fun onViewRecycled(holder: BindableViewHolder) = Unit
}
