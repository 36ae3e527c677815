/*
 * Keeps the drawer's rows and turns taps into events the view acts on. In init it subscribes to
 * four repository streams: rows, drawer actions, the enabled flag and ids to open. All four are
 * observed on the main thread and held in disposables until onCleared. onItemClicked finds the row
 * by id: a parent toggles by replacing the row list, and other rows go to open.
 */
package com.cylario.home.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cylario.core.OpenWebParams
import com.cylario.core.repositories.drawermenu.DrawerMenuAction
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.drawermenu.MenuId
import com.galvimex.coreui.navigation.MenuDirection
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.viewmodel.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.get

/**
 * The drawer: its sections from the config, and what a tap does. A parent opens or closes, a
 * section of the app is navigated to, a web section opens in a tab, and the trivia item asks for the
 * trivia. Opening, closing and locking the drawer, and sections opened from elsewhere, come through
 * the drawer bus.
 */
class DrawerMenuViewModel : BaseViewModel() {

    /**
     * Both dependencies are resolved from Koin when the view model is created.
     */
    private val repository: DrawerMenuRepository = get()
    private val mapper: DrawerMenuMapper = get()
    private val disposables = CompositeDisposable()

    /**
     * The current rows; onItemClicked searches only these, so an id that arrives before the first
     * menu load matches nothing and is ignored.
     */
    val menuItems = MutableLiveData<List<MenuItemUI>>()
    val navigationDirection = SingleLiveEvent<MenuDirection.Internal>()
    val onTriviaClicked = SingleLiveEvent<Unit>()
    val drawerMenuAction = SingleLiveEvent<DrawerMenuAction>()
    val customTabsLiveData = SingleLiveEvent<String>()
    val openLoginLiveData = SingleLiveEvent<OpenWebParams>()
    private val drawerEnabled = MutableLiveData<Boolean>()

    init {
        // A failed menu load is swallowed and leaves the rows unset; ids from getMenuToOpen go
        // through onItemClicked, the same path as taps.
        disposables.addAll(
            repository.getMenuItems().map(mapper::map).observeOnMain().subscribe({ menuItems.value = it }, {}),
            repository.getDrawerMenuActions().observeOnMain().subscribe { drawerMenuAction.value = it },
            repository.isDrawerEnabled().observeOnMain().subscribe { drawerEnabled.value = it },
            repository.getMenuToOpen().observeOnMain().subscribe(::onItemClicked)
        )
    }

    fun isDrawerEnabled(): LiveData<Boolean> = drawerEnabled

    fun onItemClicked(menuId: String) {
        // Trivia is checked before any lookup, so it needs no row: the drawer closes and then the
        // event fires.
        if (menuId == TRIVIA_MENU_ID) {
            repository.closeDrawer()
            onTriviaClicked.value = Unit
            return
        }
        val items = menuItems.value.orEmpty()
        // Top-level rows are searched first, then the sub-rows of each parent; with duplicate ids
        // the first match wins.
        when (val item = items.firstOrNull { it.menuId == menuId }
            ?: items.filterIsInstance<MenuItemUI.MenuParentItemUI>().flatMap { it.subItems }.firstOrNull { it.menuId == menuId }) {
            is MenuItemUI.MenuParentItemUI -> menuItems.value = items.map {
                // The identity check finds the tapped parent, which is rebuilt with isExpanded
                // flipped; assigning a new list makes observers redraw it, turning "+" into "−".
                if (it === item) MenuItemUI.MenuParentItemUI(item.menuId, item.title, !item.isExpanded, item.subItems) else it
            }
            is MenuItemUI.MenuHeaderItemUi -> open(item.direction)
            is MenuItemUI.MenuSimpleItemUI -> open(item.direction)
            is MenuItemUI.MenuSubItemUI -> open(item.direction)
            else -> Unit
        }
    }

    /**
     * An external direction without a URL does nothing.
     */
    private fun open(direction: MenuDirection) = when (direction) {
        is MenuDirection.Internal -> navigationDirection.value = direction
        is MenuDirection.External -> direction.url?.let { customTabsLiveData.value = it } ?: Unit
    }

    fun openHome() = repository.openMenuItem(MenuId.HOME)

    fun openDrawer() = repository.openDrawer()

    fun openLogin(params: OpenWebParams) {
        openLoginLiveData.value = params
    }

    /**
     * The subscriptions are disposed before the base class is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private companion object {
        const val TRIVIA_MENU_ID = "trivia"
    }
}
