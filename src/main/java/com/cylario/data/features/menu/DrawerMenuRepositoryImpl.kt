/*
 * Keeps the drawer's UI state as RxJava streams. The command methods push values into subjects,
 * and the getters hand out Flowable views of those subjects using LATEST backpressure. The action
 * stream and the menu stream are built on PublishSubject, so a subscriber sees only events sent
 * after it subscribed. The enabled flag is built on a seeded BehaviorSubject, so every subscriber
 * gets the current value at once. Menu items are read from config rather than held here.
 */
package com.cylario.data.features.menu

import com.cylario.core.analytics.Analytics
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.drawermenu.DrawerMenuAction
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.drawermenu.MenuId
import com.cylario.core.repositories.drawermenu.MenuItemEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class DrawerMenuRepositoryImpl(private val configProvider: ConfigProvider,
                               private val analytics: Analytics
) : DrawerMenuRepository {

    private val drawerSubject: PublishSubject<DrawerMenuAction> = PublishSubject.create()
    private val menuSubject: PublishSubject<String> = PublishSubject.create()
    private val isDrawerEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * With LATEST, a subscriber that falls behind keeps only the newest pending value. For
     * example, OPEN then CLOSE arriving quickly may be seen as just CLOSE.
     */
    private val drawerMenuActions: Flowable<DrawerMenuAction> = drawerSubject.toFlowable(BackpressureStrategy.LATEST)
    private val menuToOpen: Flowable<String> = menuSubject.toFlowable(BackpressureStrategy.LATEST)
    private val isDrawerEnabled: Flowable<Boolean> = isDrawerEnabledSubject.toFlowable(BackpressureStrategy.LATEST)

    init {
        // Seeding the value here means a subscriber that arrives before any setDrawerEnabled call
        // still receives true at once.
        isDrawerEnabledSubject.onNext(true)
    }

    override fun getDrawerMenuActions(): Flowable<DrawerMenuAction> {
        return this.drawerMenuActions
    }

    override fun getMenuToOpen(): Flowable<String> {
        return this.menuToOpen
    }

    override fun isDrawerEnabled(): Flowable<Boolean> {
        return this.isDrawerEnabled
    }

    override fun openDrawer() {
        // Only opening is tracked. closeDrawer emits without any analytics call.
        analytics.trackBurgerClick()
        drawerSubject.onNext(DrawerMenuAction.OPEN)
    }

    override fun closeDrawer() {
        drawerSubject.onNext(DrawerMenuAction.CLOSE)
    }

    override fun getMenuItems(): Single<List<MenuItemEntity>> {
        // Single.just reads the config when this method is called, not when the Single is
        // subscribed, so a later subscription replays that earlier list.
        return Single.just(configProvider.config.menuItems)
    }

    override fun openMenuItem(menuId: String) {
        menuSubject.onNext(menuId)
    }

    override fun openMenuItem(menuId: MenuId) {
        // Delegates by key so both overloads emit on the same string stream.
        openMenuItem(menuId.key)
    }

    override fun setDrawerEnabled(isEnabled: Boolean) {
        isDrawerEnabledSubject.onNext(isEnabled)
    }
}
