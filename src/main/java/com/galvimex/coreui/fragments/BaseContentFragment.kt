/*
 * Binds a view model's BaseDataState to a ContainerView that switches between loader, error and
 * content. After the parent inflates the shared content layout, onViewCreated finds the container,
 * adds the subclass's content view and observes the refresh, scene, data and error-message streams
 * with viewLifecycleOwner, so observers stop when the view is destroyed. Subclasses supply the
 * content view and handle each non-null data value in onDataChanged. A pull-to-refresh calls
 * onRefresh, which by default reloads through the view model.
 */
package com.galvimex.coreui.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.components.views2.base.loader.ILoaderView
import com.galvimex.coreui.R
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.viewmodel.BaseDataState
import com.galvimex.coreui.views.IErrorMessageView

abstract class BaseContentFragment<DATA> : BaseStateFragment<DATA>() {

    protected lateinit var containerView: ContainerView
        private set

    override val layoutId: Int = R.layout.common_fragment_content

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run first, because every observer below and the refresh listener use
        // containerView, and reading it before it is set throws.
        containerView = findContainerView(view)
        // When createContentView returns null, no views are added.
        createContentView(view.context)?.let(containerView::addViews)

        baseDataState.swipeRefreshIsRefreshing.nonNullObserve(viewLifecycleOwner) {
            containerView.toggleRefresh(it)
        }

        baseDataState.scene.nonNullObserve(viewLifecycleOwner) { scene ->
            when (scene) {
                BaseDataState.Scene.LOADING -> containerView.showLoader()
                BaseDataState.Scene.ERROR -> containerView.showError()
                BaseDataState.Scene.CONTENT -> containerView.showContent()
            }
        }

        baseDataState.contentData.nonNullObserve(viewLifecycleOwner) {
            onDataChanged(it)
        }

        containerView.refreshListener = { onRefresh() }

        baseDataState.errorContent.nonNullObserve(viewLifecycleOwner) { message ->
            errorView.setErrorMessage(message)
        }
    }

    protected abstract fun createContentView(context: Context): IContentView?

    protected abstract fun onDataChanged(data: DATA)

    protected open val baseDataState: BaseDataState<DATA> get() = viewModel.baseDataState

    protected open val contentView: IContentView get() = containerView.contentView

    /**
     * The cast throws if the container's error view does not implement IErrorMessageView, and
     * error messages are delivered through this getter.
     */
    open val errorView: IErrorMessageView get() = containerView.errorView as IErrorMessageView

    protected open val loaderView: ILoaderView get() = containerView.loaderView

    protected open fun onRefresh() {
        viewModel.reloadData()
    }

    protected open fun findContainerView(view: View): ContainerView = view.findViewById(R.id.containerView)
}
