/*
 * Shows the drawer menu as a vertical list and reports the menu id of whichever row is tapped.
 * Assigning items rebuilds the whole cell list: one cell per header, simple or parent row,
 * followed by that parent's sub-item cells only when it is expanded. All cells share one click
 * handler, which forwards the tapped row's menuId to itemClickListener.
 */
package com.cylario.home.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylario.home.R
import com.cylario.home.databinding.ViewDrawerBinding
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.ClickItem
import com.galvimex.kotlin.extensions.getColorInt

class DrawerMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var itemClickListener: (menuId: String) -> Unit = { }
    /**
     * To expand or collapse a parent, assign a new list. This setter is the only place where cells
     * are built and submitted to the adapter.
     */
    var items: List<MenuItemUI>? = null
        set(value) {
            field = value
            adapter.submitList(mutableListOf<Cell<*>>().apply {
                value?.forEach { menuItem ->
                    when (menuItem) {
                        is MenuItemUI.MenuHeaderItemUi -> {
                            add(MenuHeaderCell(menuItem, clickListener))
                        }
                        is MenuItemUI.MenuSimpleItemUI -> {
                            add(MenuItemCell(menuItem, clickListener))
                        }
                        is MenuItemUI.MenuParentItemUI -> {
                            add(MenuParentItemCell(menuItem, clickListener))
                            if (menuItem.isExpanded) {
                                addAll(menuItem.subItems.map {
                                    MenuSubItemCell(it, clickListener)
                                })
                            }
                        }
                        // sub items are only shown through their expanded parent
                        is MenuItemUI.MenuSubItemUI -> {
                        }
                    }
                }
            })
        }

    private val adapter = CompositeAdapter(true)

    private val binding = ViewDrawerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Every cell built by the setter wraps a MenuItemUI, so this cast holds for those rows.
     */
    private val clickListener: (ClickItem<*>) -> Unit = {
        val menuItem = it.item as MenuItemUI
        itemClickListener(menuItem.menuId)
    }

    init {
        setBackgroundColor(context.getColorInt(R.color.app_white_90))
        binding.menuRecycler.layoutManager = LinearLayoutManager(context)
        binding.menuRecycler.adapter = adapter

        // Runs once before the first draw and sets the pivot to x = left and y = 0, so any scale
        // or rotation of the drawer is anchored at that point.
        doOnPreDraw {
            it.pivotX = it.left.toFloat()
            it.pivotY = 0f
        }
    }
}
