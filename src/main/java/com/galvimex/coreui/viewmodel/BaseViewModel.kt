package com.galvimex.coreui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylario.core.analytics.Analytics
import com.cylario.core.utils.AppbarCollapseValue
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.navigation.Navigator
import com.galvimex.coreui.utils.SingleLiveEvent
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class BaseViewModel : ViewModel(), KoinComponent {

    @get:JvmName("analytics")
    val analytics: Analytics by inject()

    fun getAnalytics(): Analytics = analytics

    /** The view model's own work, disposed when it is cleared. */
    var disposable: Disposable? = null

    fun Completable.observeOnMain(): Completable = observeOn(AndroidSchedulers.mainThread())
    fun <T> Single<T>.observeOnMain(): Single<T> = observeOn(AndroidSchedulers.mainThread())
    fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
    fun <T> Flowable<T>.observeOnMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())
    @JvmName("observeSingleOnMain")
    fun <T> observeOnMain(source: Single<T>): Single<T> = source.observeOnMain()

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}

/**
 * A screen's view model: its data goes through baseDataState, and it asks its fragment to navigate.
 */
abstract class BaseStateViewModel<DATA> : BaseViewModel(), Navigator {

    val baseDataState = BaseDataState<DATA>()

    private val navigationCommands = SingleLiveEvent<NavigationCommand>()
    override val navigationCommand: SingleLiveEvent<NavigationCommand> get() = navigationCommands

    private var dataDisposable: Disposable? = null

    /** Subscribes to the screen's data; force is true when the user asked for a refresh. */
    abstract fun subscribeData(force: Boolean): Disposable?

    fun firstLoad() = load(false)

    fun reloadData() {
        baseDataState.swipeRefreshIsRefreshing.value = true
        load(true)
    }

    private fun load(force: Boolean) {
        dataDisposable?.dispose()
        dataDisposable = subscribeData(force)
    }

    fun navigate(command: NavigationCommand) {
        navigationCommands.value = command
    }

    override fun onCleared() {
        dataDisposable?.dispose()
        super.onCleared()
    }
}

/** What a content screen shows: its loader, its data or its error, and whether it is refreshing. */
class BaseDataState<DATA> {
    val swipeRefreshIsRefreshing = MutableLiveData(false)
    val scene = MutableLiveData<Scene>()
    val contentData = MutableLiveData<DATA>()
    val errorContent = MutableLiveData<Int>()

    fun showLoadingScene() {
        scene.value = Scene.LOADING
    }

    fun showContentScene(data: DATA) {
        swipeRefreshIsRefreshing.value = false
        contentData.value = data
        scene.value = Scene.CONTENT
    }

    fun showErrorScene(@androidx.annotation.StringRes message: Int) {
        swipeRefreshIsRefreshing.value = false
        errorContent.value = message
        scene.value = Scene.ERROR
    }

    enum class Scene { LOADING, ERROR, CONTENT }
}

/** How far a collapsing header has collapsed, shared with the screen's tabs. */
class AppbarViewModel : ViewModel() {
    val data = MutableLiveData<AppbarCollapseValue>()
}
