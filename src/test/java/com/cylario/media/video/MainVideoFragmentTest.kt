/*
 * Drives the video graph: the main fragment lists three categories, and a tapped video opens the
 * playlist fragment. The playlist can start from the top video or from a carousel item, and it
 * opens at that item's index. A second test shows a pending video deep link opening its video once
 * and then being cleared. Helpers scroll rows into view and wait for the playlist to bind its
 * title.
 */
package com.cylario.media.video

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.data.DataLayerTest
import com.cylario.media.R
import com.cylario.media.video.main.MainVideoFragment
import com.cylario.media.video.playlist.VideoPlaylistFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainVideoFragmentTest : DataLayerTest() {

    /**
     * Scrolls first, because a RecyclerView creates view holders only for rows near the viewport.
     */
    private fun row(list: RecyclerView, position: Int): android.view.View {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun playing(host: NavHostFragment): VideoPlaylistFragment {
        // A non-empty title is the sign that the playlist fragment has bound its video, not just
        // been created.
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? VideoPlaylistFragment)?.view?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        return host.childFragmentManager.primaryNavigationFragment as VideoPlaylistFragment
    }

    private fun VideoPlaylistFragment.title() = requireView().findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun theTopVideoPlaysWithinItsCategoryAndACarouselVideoFromItsPlace() {
        val host = launch(NavHostFragment.create(R.navigation.video_graph))
        waitFor { (host.childFragmentManager.primaryNavigationFragment as? MainVideoFragment)?.adapter?.itemCount == 3 }
        val section = host.childFragmentManager.primaryNavigationFragment as MainVideoFragment
        // The category ids and their order come from the served data: top, then interviews, then
        // goals.
        assertEquals(listOf("top", "interviews", "goals"), (0..2).map { section.adapter.getItem(it).id })

        row(section.contentView.contentRecyclerView, 0).performClick()
        val top = playing(host)
        // The top row opens the playlist at index 0.
        assertEquals("Every goal of the season" to 0, top.title() to top.position)
        // The shadow exposes the URI set on the VideoView, which shows that the video's file is
        // requested from the test server.
        assertEquals(server.url + "media/v9.mp4", shadowOf(top.requireView().findViewById<android.widget.VideoView>(R.id.videoView)).videoURIString)
        // play(1) switches within the same playlist, so the title changes without navigating.
        top.play(1)
        assertEquals("Conti's volley", top.title())

        host.navController.navigateUp()
        waitFor { host.childFragmentManager.primaryNavigationFragment is MainVideoFragment }
        val carousel = (host.childFragmentManager.primaryNavigationFragment as MainVideoFragment).contentView.contentRecyclerView
        waitFor { carousel.adapter?.itemCount == 3 }
        // Row 1 of the main list holds a nested carousel; its item 1 opens the playlist at
        // position 1 rather than 0.
        row(row(carousel, 1).findViewById(R.id.carousel), 1).performClick()
        val second = playing(host)
        assertEquals("Conti on his contract" to 1, second.title() to second.position)
    }

    @Test
    fun aPendingDeepLinkOpensItsVideoOnce() {
        // The link is set before the graph is launched, so the main fragment finds it when it
        // starts.
        get<DeepLinksRepository>().item = DeepLinkEntity("v3", DeepLinkType.VIDEO)
        val host = launch(NavHostFragment.create(R.navigation.video_graph))
        assertEquals("Ferri: clean sheets matter", playing(host).title())
        // The repository item is cleared once used; this is what keeps the link from opening its
        // video again.
        assertNull(get<DeepLinksRepository>().item)
        // Going back must settle on the main fragment, which would not happen if the link reopened
        // the video.
        host.navController.navigateUp()
        waitFor { host.childFragmentManager.primaryNavigationFragment is MainVideoFragment }
    }
}
