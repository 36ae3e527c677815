/*
 * Opens the match centre for a finished match and for a match not yet played, and checks the
 * header, the tab list and the pager position. For the finished match it also checks the
 * statistics page and the analytics events. Tabs come from the view model's tabs value and pages
 * from the pager adapter. Events are counted from the shared UAirship event list, read before and
 * after the screen runs.
 */
package com.cylario.squad.matchcenter.flow

import androidx.viewpager.widget.ViewPager
import com.cylario.core.analytics.Analytics
import com.cylario.core.repositories.squad.matchcenter.MatchCenterArgs
import com.cylario.core.repositories.squad.matchcenter.MatchCenterTab.Type
import com.cylario.data.DataLayerTest
import com.cylario.squad.R
import com.cylario.squad.matchcenter.stats.MatchCenterStatFragment
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MatchCenterFragmentTest : DataLayerTest() {

    /**
     * Launches with args of match id, "c21", the initial tab, "calendar" and "MEN", then waits for
     * the pager adapter, which is set only after the tabs load.
     */
    private fun open(matchId: String, initialTab: Type?): MatchCenterFragment {
        val fragment = launch(MatchCenterFragment(), MatchCenterFragmentArgs(MatchCenterArgs(matchId, "c21", initialTab, "calendar", "MEN")).toBundle())
        waitFor { fragment.view?.findViewById<ViewPager>(R.id.viewPager)?.adapter != null }
        return fragment
    }

    @Test
    fun showsTheMatchAndItsTabsAndJumpsOnceToTheInitialTab() {
        get<Analytics>().enableTracking(true)
        // Events already recorded are counted here, so only those sent by this screen are compared
        // below.
        val events = UAirship.shared().analytics.events.size
        val fragment = open("m900", Type.STATISTICS)
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("Matchday 30", "Cylario 2 - 1 Porto Vela", "FT", "2° · 64 pts   1° · 66 pts"), texts(fragment.requireView().findViewById(R.id.matchView)).take(4))
        assertEquals(Type.values().map { it.name }, fragment.matchCenterViewModel.tabs.value!!.map { it.type.name })
        assertEquals(listOf("Live", "Highlights", "Line-ups", "Statistics"), (0..3).map { pager.adapter!!.getPageTitle(it) })
        // STATISTICS is the fourth title, so the initial tab puts the pager at index 3.
        assertEquals(3, pager.currentItem)
        waitFor { "58 %" in texts(pager) }
        assertTrue("Possession" in texts(pager))
        // single() fails if there is no statistics fragment or more than one.
        val statistics = fragment.childFragmentManager.fragments.filterIsInstance<MatchCenterStatFragment>().single().requireView()
        assertEquals(listOf("Porto Vela: shots on target", "3", "Porto Vela: shots off target", "4", "Porto Vela: shots blocked", "1"), texts(statistics).takeLast(6))

        pager.currentItem = 0
        fragment.matchCenterViewModel.reloadData()
        // A reload that moved the pager back to the initial tab would show at index 3 here, so
        // index 0 shows the jump happened once.
        waitFor { fragment.matchCenterViewModel.baseDataState.swipeRefreshIsRefreshing.value == false }
        assertEquals(0, pager.currentItem)
        val tracked = UAirship.shared().analytics.events.drop(events).map { it.eventName to it.properties["tab"] }
        // One screen event with no tab, one tab event for the initial jump to STATISTICS and one
        // for the manual move to LIVE_FEED; the reload adds none.
        assertEquals(listOf("match_center" to null, "match_center_tab" to "STATISTICS", "match_center_tab" to "LIVE_FEED"), tracked)
        waitFor { "12' Goal: Dario Conti (Cylario)" in texts(pager) }
    }

    @Test
    fun aMatchNotYetPlayedHasOnlyItsPreviewTabs() {
        val fragment = open("m1100", null)
        // Only these five tabs appear for an unplayed match, and with no initial tab the pager
        // stays at index 0.
        assertEquals(listOf(Type.MATCH_INFO, Type.NEWS, Type.VIDEOS, Type.RESULTS, Type.STANDINGS), fragment.matchCenterViewModel.tabs.value!!.map { it.type })
        assertEquals(0, fragment.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
