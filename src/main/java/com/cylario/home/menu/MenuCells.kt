/*
 * Drawer rows for the menu list. Each subclass picks a layout and its text, while the base class
 * installs the click listener and binds the text. The cell id is the row's menuId.
 */
package com.cylario.home.menu

import android.widget.TextView
import androidx.annotation.LayoutRes
import com.cylario.home.R
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem

/** A drawer row showing text; a tap reports its MenuItemUI. */
abstract class MenuCell<T : MenuItemUI>(item: T, @LayoutRes layoutId: Int, clickListener: (ClickItem<*>) -> Unit) :
    Cell<T>(item.menuId, item, layoutId) {

    /**
     * The listener is set at construction, so every cell reports its taps to the same handler.
     */
    init {
        onClickListener = clickListener
    }

    abstract val text: String

    /**
     * The root of every menu layout must be a TextView, or this cast fails at bind time.
     */
    override fun onBind(holder: BindableViewHolder, position: Int) {
        (holder.itemView as TextView).text = text
    }
}

class MenuHeaderCell(item: MenuItemUI.MenuHeaderItemUi, clickListener: (ClickItem<*>) -> Unit) :
    MenuCell<MenuItemUI.MenuHeaderItemUi>(item, R.layout.menu_item, clickListener) {
    override val text = item.title
}

class MenuItemCell(item: MenuItemUI.MenuSimpleItemUI, clickListener: (ClickItem<*>) -> Unit) :
    MenuCell<MenuItemUI.MenuSimpleItemUI>(item, R.layout.menu_item, clickListener) {
    override val text = item.title
}

/** A section with sub-sections, marked open or closed. */
class MenuParentItemCell(item: MenuItemUI.MenuParentItemUI, clickListener: (ClickItem<*>) -> Unit) :
    MenuCell<MenuItemUI.MenuParentItemUI>(item, R.layout.menu_item, clickListener) {
    /**
     * Gives "News −" when expanded and "News +" when collapsed; a toggle builds a new row, and so
     * a new cell with the flipped mark.
     */
    override val text = item.title + if (item.isExpanded) " −" else " +"
}

/**
 * Sub-rows use their own layout so they can look different from top rows.
 */
class MenuSubItemCell(item: MenuItemUI.MenuSubItemUI, clickListener: (ClickItem<*>) -> Unit) :
    MenuCell<MenuItemUI.MenuSubItemUI>(item, R.layout.menu_sub_item, clickListener) {
    override val text = item.title
}
