package com.galvimex.components.adapter.recycler

import android.annotation.SuppressLint
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.galvimex.components.adapter.recycler.data.Cell

/**
 * The adapter of Cells: a cell is the same item as another with its id, unchanged while its data is
 * equal, and its change payload tells how it changed.
 */
class CompositeAdapter(useCellClickListener: Boolean) : BaseCompositeAdapter<Cell<*>>(useCellClickListener, DIFF_CONFIG) {

    private companion object {
        val DIFF_CONFIG = AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<Cell<*>>() {
            override fun areItemsTheSame(oldItem: Cell<*>, newItem: Cell<*>) = oldItem.id == newItem.id

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Cell<*>, newItem: Cell<*>) = oldItem.data == newItem.data

            override fun getChangePayload(oldItem: Cell<*>, newItem: Cell<*>) = oldItem.getChangePayload(newItem)
        }).build()
    }
}
