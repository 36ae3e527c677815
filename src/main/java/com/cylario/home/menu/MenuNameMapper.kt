/*
 * Gives a drawer entry a localized name based on its type, falling back to its raw id.
 */
package com.cylario.home.menu

import com.cylario.core.repositories.drawermenu.MenuItemEntity
import com.cylario.core.repositories.drawermenu.MenuType
import com.cylario.core.utils.ResourceProvider
import com.cylario.home.R

/** The name of a section the config gives no title: its type's, else its id. */
class MenuNameMapper(private val resourceProvider: ResourceProvider) {
    /**
     * Types outside these ten give null, so the string lookup is skipped and item.id is returned
     * unchanged.
     */
    fun mapFrom(item: MenuItemEntity): String = when (item.type) {
        MenuType.HOME -> R.string.menu_home
        MenuType.NEWS -> R.string.menu_news
        MenuType.VIDEOS -> R.string.menu_videos
        MenuType.GALLERY -> R.string.menu_gallery
        MenuType.SQUAD -> R.string.menu_squad
        MenuType.STATS -> R.string.menu_stats
        MenuType.CALENDAR_RESULTS -> R.string.menu_calendar_results
        MenuType.STANDINGS -> R.string.menu_standings
        MenuType.SETTINGS -> R.string.menu_settings
        MenuType.PROFILE -> R.string.menu_profile
        else -> null
    }?.let(resourceProvider::getString) ?: item.id
}
