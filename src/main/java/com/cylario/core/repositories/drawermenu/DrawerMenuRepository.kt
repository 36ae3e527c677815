/*
 * Declares the navigation drawer's contract: Flowables the UI observes for open and close actions,
 * menus to open and whether the drawer is enabled, calls that request each of those, and a
 * one-shot Single of its sections.
 */
package com.cylario.core.repositories.drawermenu

import com.cylario.core.repositories.config.LocalizedString
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.Serializable

interface DrawerMenuRepository {
    fun getDrawerMenuActions(): Flowable<DrawerMenuAction>
    fun getMenuToOpen(): Flowable<String>
    fun isDrawerEnabled(): Flowable<Boolean>
    fun openDrawer()
    fun closeDrawer()
    fun getMenuItems(): Single<List<MenuItemEntity>>
    fun openMenuItem(menuId: String)
    fun openMenuItem(menuId: MenuId)
    fun setDrawerEnabled(isEnabled: Boolean)
}

enum class DrawerMenuAction { OPEN, CLOSE }

/**
 * These are the sections that code opens by a fixed id; key holds each id as a string.
 */
enum class MenuId(val key: String) {
    HOME("home"), MEN_TEAM("men_team"), WOMEN_TEAM("women_team"), YOUTH_TEAM("youth_team")
}

enum class MenuType {
    /**
     * UNKNOWN is MenuItemEntity's type when none is given.
     */
    HOME, NEWS, VIDEOS, GALLERY, SOCIAL, SQUAD, STATS, TEAM, CALENDAR_RESULTS, STANDINGS, SETTINGS, WEB, PROFILE, UNKNOWN
}

/** A drawer section; without a title the app names it after its type. */
class MenuItemEntity(
    val id: String,
    val type: MenuType = MenuType.UNKNOWN,
    val title: LocalizedString? = null,
    val url: String? = null,
    val subItems: List<MenuItemEntity>? = null,
    val isExpanded: Boolean = false
) : Serializable
