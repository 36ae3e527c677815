/*
 * Describes content built around a list: its RecyclerView and, if there is one, the
 * pull-to-refresh layout around it. BaseRecyclerContentView is both at once, a refresh layout that
 * holds a RecyclerView it creates.
 */
package com.galvimex.components.views2.content

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.components.views2.base.content.IContentView

interface IRecyclerContentView {
    val contentRecyclerView: RecyclerView
    val contentRefreshLayout: SwipeRefreshLayout?
}

/** A list that can be pulled to refresh. */
open class BaseRecyclerContentView(context: Context) : SwipeRefreshLayout(context), IContentView, IRecyclerContentView {
    override val contentRecyclerView = RecyclerView(context).also { addView(it) }
    override val contentRefreshLayout: SwipeRefreshLayout get() = this
}
