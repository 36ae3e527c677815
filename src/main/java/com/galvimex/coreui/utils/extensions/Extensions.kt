package com.galvimex.coreui.utils.extensions

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.coreui.R
import com.galvimex.coreui.viewmodel.BaseDataState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/** Observes only the non-null values. */
fun <T> LiveData<T>.nonNullObserve(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { value -> value?.let(observer) }

@JvmName("nonNullObserveOf")
fun <T> nonNullObserve(data: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) = data.nonNullObserve(owner, observer)

/** Navigates only when the action leaves the current destination, so a second tap does nothing. */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null) {
    if (currentDestination?.getAction(resId) != null) navigate(resId, args)
}

/** Calls block with the view's insets and its padding from before any insets, whenever insets come. */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets, initialPadding) }
    ViewCompat.requestApplyInsets(this)
}

@Suppress("DEPRECATION")
val WindowInsetsCompat.statusBarTopInset: Int get() = systemWindowInsetTop

private val density get() = Resources.getSystem().displayMetrics.density

fun Int.toPx(): Int = (this * density).toInt()

fun Float.toPx(): Float = this * density

@Suppress("DEPRECATION")
fun spToPx(sp: Int): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity).toInt()

/** The fragment's view model of type T, made with its no-argument constructor. */
inline fun <reified T : ViewModel> Fragment.getViewModel(): T = ViewModelProvider(this).get(T::class.java)

/** Shows the screen's error. */
fun BaseDataState<*>.handleError() = showErrorScene(R.string.common_error)

/** Shows the loader, unless the load is a refresh, then the data or the error. */
fun <T> Single<T>.subscribeState(state: BaseDataState<T>, force: Boolean): Disposable {
    if (!force) state.showLoadingScene()
    return subscribe({ state.showContentScene(it) }, { state.handleError() })
}

fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** Calls loadMore when the list scrolls to within threshold items of its end. */
fun RecyclerView.listenScroll(loadMore: () -> Unit, threshold: Int) = addOnScrollListener(object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1 - threshold) loadMore()
    }
})

fun RecyclerView.smoothScroll(position: Int) = smoothScrollToPosition(position)

/**
 * The toolbar over a screen's content is see-through only while the content shows; over the loader
 * or an error it takes its colour, and the refresh indicator comes below it.
 */
fun View.observeToolbarTransparency(
    owner: LifecycleOwner,
    viewModel: BaseStateViewModel<*>,
    container: ContainerView,
    refreshLayout: SwipeRefreshLayout?
) {
    val toolbar = this
    viewModel.baseDataState.scene.nonNullObserve(owner) { scene ->
        toolbar.setBackgroundColor(
            if (scene == BaseDataState.Scene.CONTENT) 0 else ContextCompat.getColor(container.context, R.color.app_black)
        )
    }
    toolbar.post { refreshLayout?.setProgressViewOffset(false, toolbar.height, toolbar.height * 2) }
}
