/*
 * Checks the rankings list in its two modes, calendar results and standings, by reading each row's
 * title and value. The calendar test also runs the list inside the calendar and results graph.
 * There a click on a match row must open the match centre with that match's id.
 */
package com.cylario.squad.rankings

import android.widget.TextView
import com.cylario.core.SquadType
import com.cylario.core.repositories.drawermenu.MenuType
import com.cylario.data.DataLayerTest
import com.cylario.squad.R
import com.cylario.squad.matchcenter.flow.MatchCenterFragmentArgs
import androidx.navigation.fragment.NavHostFragment
import com.cylario.squad.matchcenter.flow.MatchCenterFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class RankingsFragmentTest : DataLayerTest() {

    /**
     * Launches for the given menu type and joins each attached row's title and value with " | ",
     * so only rows on screen are read.
     */
    private fun rows(menuType: MenuType): Pair<RankingsFragment, List<String>> {
        val fragment = launch(RankingsFragment(), RankingsFragmentArgs(SquadType.MEN, menuType, null).toBundle())
        val list = fragment.contentView.contentRecyclerView
        waitFor { list.childCount > 0 }
        return fragment to (0 until list.childCount).map { position ->
            listOf(R.id.title, R.id.value).joinToString(" | ") { list.getChildAt(position).findViewById<TextView>(it).text }
        }
    }

    @Test
    fun theCalendarListsTheMatchesByDateAndOpensTheirMatchCentre() {
        val (_, rows) = rows(MenuType.CALENDAR_RESULTS)
        assertEquals(3, rows.size)
        assertEquals("Cylario - Porto Vela | 2 - 1  FT", rows[0])
        // Only the start of this row is checked, so the text after the score is not fixed by the
        // test.
        assertEquals(true, rows[1].startsWith("Monte Sereno - Cylario | 0 - 1  "))

        // A second launch inside the navigation graph is needed, because navigating from the first
        // row requires a nav controller.
        val host = launch(NavHostFragment.create(R.navigation.calendar_and_results_graph))
        val calendar = host.childFragmentManager.primaryNavigationFragment as RankingsFragment
        waitFor { calendar.adapter.itemCount == 3 }
        calendar.contentView.contentRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is MatchCenterFragment }
        // The first calendar row is the match m900, whose id reaches the match centre args.
        assertEquals("m900", MatchCenterFragmentArgs.fromBundle(host.childFragmentManager.primaryNavigationFragment!!.requireArguments()).matchcenterArgs.matchId)
    }

    @Test
    fun theStandingsListTheTableWithTheClubMarked() {
        // Ranks follow table order, and the club's row carries the star marker.
        assertEquals(
            listOf("1. Porto Vela | 66", "2. Cylario FC ★ | 64", "3. Riva Blu | 55", "4. Monte Sereno | 40"),
            rows(MenuType.STANDINGS).second
        )
    }
}
