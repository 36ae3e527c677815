/*
 * Stacks a loader, an error message and a content view in one frame, and keeps just one of them
 * visible at a time. The loader and error views are added at construction, and the content arrives
 * later through addViews. addViews must come before showContent, toggleRefresh or setting
 * refreshListener, because those read contentView without checking it. show is the only place that
 * changes visibility, so each public show call hides the other two views.
 */
package com.galvimex.components.views2.base.container

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.components.views2.base.loader.ILoaderView
import com.galvimex.components.views2.content.IRecyclerContentView
import com.galvimex.coreui.views.ErrorMessageView

/**
 * Shows one of its loader, its error message or its content (at first, its content). Pulling the content to refresh, where
 * the content is a list, calls refreshListener.
 */
class ContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val loaderView: ILoaderView = LoaderView(context)
    val errorView: View = ErrorMessageView(context)
    lateinit var contentView: IContentView
        private set

    var refreshListener: (() -> Unit)? = null
        set(value) {
            // The pull calls the listener captured here as value, and it is wired up only when the
            // content is a list with a refresh layout.
            field = value
            (contentView as? IRecyclerContentView)?.contentRefreshLayout?.setOnRefreshListener { value?.invoke() }
        }

    init {
        addView(loaderView as View, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun addViews(content: IContentView) {
        contentView = content
        // Index 0 puts the content first in drawing order, so the loader and the error view draw
        // over it.
        addView(content as View, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showContent()
    }

    fun showLoader() = show(loaderView as View)

    fun showError() = show(errorView)

    fun showContent() = show(contentView as View)

    fun toggleRefresh(isRefreshing: Boolean) {
        (contentView as? IRecyclerContentView)?.contentRefreshLayout?.isRefreshing = isRefreshing
    }

    private fun show(view: View) {
        (loaderView as View).visibility = if (view === loaderView) VISIBLE else GONE
        errorView.visibility = if (view === errorView) VISIBLE else GONE
        // This check lets showLoader or showError run before any content has been added.
        if (::contentView.isInitialized) (contentView as View).visibility = if (view === contentView) VISIBLE else GONE
    }

    private class LoaderView(context: Context) : ProgressBar(context), ILoaderView
}
