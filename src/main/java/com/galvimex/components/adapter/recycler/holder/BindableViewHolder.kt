/*
 * Wraps a row's data binding, whose root view is the row itself, so that cell code can set the
 * binding's variables and reach the row's context through one holder.
 */
package com.galvimex.components.adapter.recycler.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindableViewHolder(val bindings: ViewDataBinding) : RecyclerView.ViewHolder(bindings.root) {

    val context: Context get() = itemView.context

    companion object {
        /**
         * attachToParent is false because RecyclerView adds each row to the list itself; the
         * parent is used only for the layout params.
         */
        fun create(inflater: LayoutInflater, @LayoutRes layoutId: Int, parent: ViewGroup): BindableViewHolder =
            BindableViewHolder(DataBindingUtil.inflate(inflater, layoutId, parent, false))
    }
}

/** A click on a row: what was clicked, and where. */
class ClickItem<T>(val item: T, val context: Context, val holder: BindableViewHolder, val position: Int)
