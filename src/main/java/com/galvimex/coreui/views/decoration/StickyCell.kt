package com.galvimex.coreui.views.decoration

import androidx.annotation.LayoutRes
import com.galvimex.components.adapter.recycler.data.Cell

/** A cell that heads a section and stays at the top of the list while its section shows. */
abstract class StickyCell<T>(id: String, data: T, @LayoutRes layoutId: Int) : Cell<T>(id, data, layoutId)
