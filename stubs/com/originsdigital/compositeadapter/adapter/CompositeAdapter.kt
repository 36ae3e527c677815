// Stand-in for the compositeadapter library's adapter: a list of cells, each inflating its layout and
// filling it; a cell is the same item as another with its id, unchanged while its data is equal.
package com.originsdigital.compositeadapter.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.originsdigital.compositeadapter.cell.Cell

class CompositeAdapter : ListAdapter<Cell<*>, RecyclerView.ViewHolder>(DIFF) {

    override fun getItemViewType(position: Int) = getItem(position).layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = getItem(position).bind(holder.itemView)

    private companion object DIFF : DiffUtil.ItemCallback<Cell<*>>() {
        override fun areItemsTheSame(oldItem: Cell<*>, newItem: Cell<*>) = oldItem.id == newItem.id

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Cell<*>, newItem: Cell<*>) = oldItem.data == newItem.data
    }
}
