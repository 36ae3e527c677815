/*
 * Walks the news graph from its list to its details. The list fragment shows two tabs, and the
 * first tab's list holds three rows. Tapping the second row opens the details pager at that same
 * index, and that page's next button moves the pager one item on. Each step waits for layout,
 * because view holders exist only for rows that are bound.
 */
package com.cylario.media.news

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cylario.data.DataLayerTest
import com.cylario.media.R
import com.cylario.media.news.details.NewsDetailsFragment
import com.cylario.media.news.flow.NewsFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class NewsFragmentTest : DataLayerTest() {

    @Test
    fun theListOpensTheDetailsAtTheTappedNewsWhichLeadToTheNext() {
        val host = launch(NavHostFragment.create(R.navigation.news_graph))
        // The graph's start destination is expected to be NewsFragment; the wait covers the
        // navigation host's deferred setup.
        waitFor { host.childFragmentManager.primaryNavigationFragment is NewsFragment }
        val news = host.childFragmentManager.primaryNavigationFragment as NewsFragment
        val pager = news.requireView().findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter?.count == 2 }
        assertEquals(listOf<CharSequence>("First team", "Club"), (0..1).map { pager.adapter!!.getPageTitle(it)!! })
        lateinit var list: RecyclerView
        // The first child fragment's root view is taken as the list and kept in list for the later
        // steps; the wait ends only when it holds three items.
        waitFor { news.childFragmentManager.fragments.firstOrNull()?.view?.let { list = it as RecyclerView; list.adapter?.itemCount == 3 } == true }
        // A view holder exists only after the row is laid out, so clicks must wait for it.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Training ahead of the derby", second.findViewById<TextView>(R.id.title).text.toString())

        second.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is NewsDetailsFragment }
        // The details destination's root view is itself a ViewPager2.
        val details = host.childFragmentManager.primaryNavigationFragment!!.requireView() as ViewPager2
        // Child 0 of a ViewPager2 is its internal RecyclerView. The wait needs both the pager's
        // index, 1, to match the tapped row and that page to be bound.
        waitFor { details.currentItem == 1 && (details.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) != null }
        // Reads the title on the page at the pager's current index, so it follows every page
        // change.
        fun shownTitle() = (details.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(details.currentItem)!!
            .itemView.findViewById<TextView>(R.id.title).text.toString()
        assertEquals("Training ahead of the derby", shownTitle())
        (details.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.nextNews).performClick()
        waitFor { details.currentItem == 2 && (details.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(2) != null }
        assertEquals("Injury update", shownTitle())
    }
}
