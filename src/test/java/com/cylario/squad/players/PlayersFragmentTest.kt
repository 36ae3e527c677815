/*
 * Runs the players list inside the squad navigation graph, opens a player and checks the details
 * screen. It checks the navigation arguments, the header, the statistics tab and the biography
 * tab. A second test launches the details screen directly for a youth player, whose pager has only
 * a biography tab.
 */
package com.cylario.squad.players

import androidx.viewpager.widget.ViewPager
import com.cylario.core.SquadType
import com.cylario.data.DataLayerTest
import com.cylario.squad.R
import com.cylario.squad.players.details.common.PlayerDetailsFragment
import com.cylario.squad.players.details.common.PlayerDetailsFragmentArgs
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayersFragmentTest : DataLayerTest() {

    @Test
    fun theListOpensAPlayerWhoseStatsAndBiographyShow() {
        // The graph's primary fragment is cast to PlayersFragment, so the test expects the list as
        // the start destination.
        val host = launch(NavHostFragment.create(R.navigation.squad_graph))
        val players = host.childFragmentManager.primaryNavigationFragment as PlayersFragment
        waitFor { players.adapter.itemCount == 3 }
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // click needs the third row on screen.
        players.contentView.contentRecyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { host.childFragmentManager.primaryNavigationFragment is PlayerDetailsFragment }
        val details = host.childFragmentManager.primaryNavigationFragment as PlayerDetailsFragment
        // The click passes player id c-p3 and the MEN squad to the details screen.
        assertEquals(PlayerDetailsFragmentArgs("c-p3", SquadType.MEN), PlayerDetailsFragmentArgs.fromBundle(details.requireArguments()))
        val pager = details.requireView().findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter != null }
        assertEquals(listOf<CharSequence>("Statistics", "Biography"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it)!! })
        assertTrue(listOf("Dario", "Conti", "9") == texts(details.requireView().findViewById(R.id.playersInclude)).take(3))
        waitFor { "Goals: 17" in texts(pager) }
        pager.currentItem = 1
        // The biography is on the second page, and only its opening words are checked.
        waitFor { texts(pager).any { it.startsWith("Dario is the club's leading scorer") } }
    }

    @Test
    fun aYouthPlayerHasOnlyABiography() {
        // Launched straight from args, without a navigation host.
        val details = launch(PlayerDetailsFragment(), PlayerDetailsFragmentArgs("c-y1", SquadType.YOUTH).toBundle())
        val pager = details.requireView().findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter != null }
        assertEquals(listOf<CharSequence>("Biography"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it)!! })
        waitFor { "Tommaso captains the under-19s." in texts(pager) }
    }
}
