/*
 * Backs a pager with one fragment per item of a list. Subclasses make each page's fragment, and
 * only the fragment on screen is resumed.
 */
package com.galvimex.coreui.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** One page per item of data; setData replaces the pages. */
abstract class BaseFragmentStatePagerAdapter<T>(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var items: List<T> = emptyList()

    val data: List<T> get() = items

    fun setData(data: List<T>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size
}
