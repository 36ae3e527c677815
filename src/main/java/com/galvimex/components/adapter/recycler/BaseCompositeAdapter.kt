/*
 * Adapts a list of Cell items to a RecyclerView, letting each cell supply its layout id, create
 * its own view holder and take part in binding. getItemViewType records a cell for each layout id
 * in typeInstances, and onCreateViewHolder asks that cell to build the holder. Binding sets the
 * cell's data as the binding's item variable, lets the cell bind, then stores the cell on the item
 * view so the attach, detach and recycle callbacks can reach it. When useCellClickListener is
 * true, clicks go to the cell's adapterClickListener instead of the base handler.
 */
package com.galvimex.components.adapter.recycler

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import com.galvimex.components.adapter.BR
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem
import com.galvimex.components.adapter.recycler.utils.getCompositeAdapterItem
import com.galvimex.components.adapter.recycler.utils.setCompositeAdapterItem

abstract class BaseCompositeAdapter<DATA : Cell<*>>(
    private val useCellClickListener: Boolean,
    config: AsyncDifferConfig<DATA>
) : BaseBindingAdapter<DATA>(config) {

    private lateinit var inflater: LayoutInflater
    /**
     * Maps a layout id to a cell of that layout; onCreateViewHolder relies on getItemViewType
     * having recorded a cell for the requested type.
     */
    private val typeInstances = SparseArray<DATA>()

    @Deprecated(
        "Use onClickListener in Cell instead",
        ReplaceWith("Cell.onClickListener")
    )
    override var itemClickListener: (ClickItem<DATA>) -> Unit
        get() = super.itemClickListener
        set(value) {
            super.itemClickListener = value
        }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val layoutId = item.layoutId
        // A later cell with the same layout id replaces the earlier entry.
        typeInstances.put(layoutId, item)
        return layoutId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder {
        // Created from the first parent's context and reused for every later holder.
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(parent.context)
        }
        return typeInstances.get(viewType)
            .onCreateViewHolder(inflater, parent, getLayoutResId(viewType))
    }

    override fun onBindViewHolder(
        holder: BindableViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // If bind with new data call onBind else perform custom action done in Cell
        if (!getItem(position).onBind(holder, position, payloads)) {
            // A false return from the cell hands this bind to the base adapter's payload handling.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBind(holder: BindableViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindings.setVariable(BR.item, item.data)
        item.onBind(holder, position)
        // Lets the view lifecycle callbacks below read the bound cell back from itemView.
        storeCellInHolder(holder, position)
    }

    @Suppress("DEPRECATION")
    override fun onBindClickListener(holder: BindableViewHolder, position: Int) {
        super.onBindClickListener(holder, position)
        // If cell has listener mark it clickable
        if (useCellClickListener) {
            // The root is clickable only when the cell has a non-null onClickListener.
            holder.bindings.root.isClickable = getItem(position).onClickListener != null
        }
    }

    override fun onItemClicked(click: ClickItem<DATA>) {
        if (useCellClickListener) {
            // Passes the click's context, holder and position to the cell's own
            // adapterClickListener.
            click.let { it.item.adapterClickListener.invoke(it.context, it.holder, it.position) }
        } else {
            super.onItemClicked(click)
        }
    }

    @Deprecated("Use onClickListener in Cell instead", ReplaceWith("Cell.onClickListener"))
    override val hasInnerClickListener: Boolean = true

    protected open fun storeCellInHolder(holder: BindableViewHolder, position: Int) {
        holder.itemView.setCompositeAdapterItem(getItem(position))
    }

    override fun onViewAttachedToWindow(holder: BindableViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Uses the cell stored on the item view during binding, so it sees the cell last bound to
        // this holder.
        holder.itemView.getCompositeAdapterItem<Cell<*>>().onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BindableViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.getCompositeAdapterItem<Cell<*>>().onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BindableViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.getCompositeAdapterItem<Cell<*>>().onViewRecycled(holder)
    }

    /**
     * The view type is the layout id, so the layout passed to the cell in onCreateViewHolder is
     * the cell's own layoutId.
     */
    override fun getLayoutResId(viewType: Int) = viewType
}
