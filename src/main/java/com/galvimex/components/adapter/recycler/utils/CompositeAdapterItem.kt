package com.galvimex.components.adapter.recycler.utils

import android.view.View
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.R

/** The cell a row was last bound to, kept on its view. */
fun View.setCompositeAdapterItem(item: Cell<*>) = setTag(R.id.composite_adapter_item, item)

@Suppress("UNCHECKED_CAST")
fun <T> View.getCompositeAdapterItem(): T = getTag(R.id.composite_adapter_item) as T
