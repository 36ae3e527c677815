/*
 * Turns stored drawer menu entities into the UI rows the drawer shows, with a profile header
 * always first. An entity with sub-items becomes an expandable parent holding them, and any other
 * entity becomes a simple row with its own navigation direction. Titles come from the entity's own
 * text for the current language, else from the name mapper.
 */
package com.cylario.home.menu

import android.util.Log
import com.cylario.core.repositories.drawermenu.MenuItemEntity
import com.cylario.core.repositories.drawermenu.MenuType
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.home.menu.navigation.NavigationMapper

class DrawerMenuMapper(private val navigationMapper: NavigationMapper, private val menuNameMapper: MenuNameMapper, private val settingsRepository: SettingsRepository) {

    /**
     * The header is added before any entity, so an empty input still yields a one-row list. A
     * throw while mapping an entity or any of its sub-items drops only that entity, and the error
     * is just logged.
     */
    fun map(from: List<MenuItemEntity>): List<MenuItemUI> = mutableListOf<MenuItemUI>(mapHeader()).apply {
        from.forEach { item ->
            try {
                mapItem(item)?.let {
                    add(it)
                }
            } catch (e: Throwable) {
                Log.d("DrawerMenu", "map item error:", e)
            }
        }
    }

    /** The header above the sections: the fan's profile. */
    private fun mapHeader() = MenuItemEntity(PROFILE_MENU_ID, MenuType.PROFILE).let {
        MenuItemUI.MenuHeaderItemUi(it.id, menuNameMapper.mapFrom(it), navigationMapper.mapFromMenuItem(it, null))
    }

    private fun mapItem(menuEntityItem: MenuItemEntity): MenuItemUI? {
        val subItems: List<MenuItemUI.MenuSubItemUI>? = menuEntityItem.subItems?.map { mapSubItem(it, menuEntityItem.id) }
        val title = when (menuEntityItem.title) {
            null -> menuNameMapper.mapFrom(menuEntityItem)
            else -> menuEntityItem.title!!.getValue(settingsRepository.getCurrentLanguage())
        }
        return when {
            // An empty sub-item list counts as none and gives a simple row. A parent row carries
            // no direction of its own; only its children navigate.
            subItems == null || subItems.isEmpty() -> {
                MenuItemUI.MenuSimpleItemUI(menuEntityItem.id, title, false, navigationMapper.mapFromMenuItem(menuEntityItem, null))
            }
            else -> {
                MenuItemUI.MenuParentItemUI(menuEntityItem.id, title, menuEntityItem.isExpanded, subItems)
            }
        }
    }

    private fun mapSubItem(menuEntityItem: MenuItemEntity, parentItemId: String): MenuItemUI.MenuSubItemUI {
        val title = when (menuEntityItem.title) {
            null -> menuNameMapper.mapFrom(menuEntityItem)
            else -> menuEntityItem.title!!.getValue(settingsRepository.getCurrentLanguage())
        }
        // The parent id reaches navigation, so a SQUAD sub-item under the women's team key opens
        // the squad graph with the women squad.
        return MenuItemUI.MenuSubItemUI(menuEntityItem.id, title, false, parentItemId, navigationMapper.mapFromMenuItem(menuEntityItem, parentItemId))
    }

    private companion object {
        const val PROFILE_MENU_ID = "profile"
    }
}
