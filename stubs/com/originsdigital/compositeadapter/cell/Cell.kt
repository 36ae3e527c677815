// Stand-in for the compositeadapter library's cell: one row of a CompositeAdapter, which fills its
// own view and may carry its own decoration.
package com.originsdigital.compositeadapter.cell

import android.view.View
import androidx.annotation.LayoutRes
import com.originsdigital.compositeadapter.decoration.ItemDecoration

abstract class Cell<T>(
    val id: String,
    val data: T,
    @LayoutRes val layoutId: Int,
    val decoration: ItemDecoration<Cell<*>>? = null
) {
    /** Fills view, inflated from layoutId, with data. */
    abstract fun bind(view: View)
}
