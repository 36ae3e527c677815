package com.cylario.home.menu

import com.galvimex.coreui.navigation.MenuDirection

/** A row of the drawer: the header, a section, a section with sub-sections, or one of those. */
sealed class MenuItemUI(val menuId: String) {
    class MenuHeaderItemUi(menuId: String, val title: String, val direction: MenuDirection) : MenuItemUI(menuId)

    class MenuSimpleItemUI(menuId: String, val title: String, val isSelected: Boolean, val direction: MenuDirection) : MenuItemUI(menuId)

    class MenuParentItemUI(menuId: String, val title: String, val isExpanded: Boolean, val subItems: List<MenuSubItemUI>) : MenuItemUI(menuId)

    class MenuSubItemUI(menuId: String, val title: String, val isSelected: Boolean, val parentItemId: String, val direction: MenuDirection) :
        MenuItemUI(menuId)
}
