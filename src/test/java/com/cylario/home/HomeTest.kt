package com.cylario.home

import android.view.View
import com.cylario.home.home.HomeFragment
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The main screen as the app opens it after the splash, past the onboarding, over the stand-in servers. */
class HomeTest : MainScreenTest() {

    private fun MainActivity.home(): HomeFragment {
        waitFor { section() is HomeFragment }
        return section() as HomeFragment
    }

    private fun HomeFragment.cells() = adapter.currentList.map { it.javaClass.simpleName }

    @Test
    fun theHomeFeedShowsTheServersBlocksPageByPageAsTheirCells() {
        val home = openMain().home()
        waitFor { home.adapter.itemCount > 0 }
        assertEquals(
            listOf("TopHomeCell", "HomeMatchCell", "HomeNewsBigCell", "DoubleNewsCell", "HomeMatchboxCell", "HomeVideoCell",
                "HomeCtaCell", "HomeStandingsCell", "HomeBannerCell"),
            home.cells()
        )
        home.contentView.contentRecyclerView.scrollBy(0, 10_000)
        waitFor { home.adapter.itemCount > 9 }
        assertEquals(
            listOf("HomePreMatchCell", "HomeGalleryCell", "TripleNewsCell", "HomeQuoteCell", "HomeAdBigboxCell", "HomeSocialCell"),
            home.cells().drop(9)
        )
    }

    @Test
    fun thePopUpAdClosesItselfOnceShown() {
        openMain().home()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<AdManagerAdView>(R.id.pop_up_ad_view) != null }
        val popUp = ShadowDialog.getLatestDialog()
        assertEquals(true, popUp.isShowing)
        waitFor { !popUp.isShowing }
    }

    @Test
    fun aPremiumStoryAsksALoggedOutFanToSignIn() {
        val home = openMain().home()
        waitFor { home.adapter.itemCount > 0 }
        val list = home.contentView.contentRecyclerView
        list.scrollToPosition(2)
        waitFor { list.findViewHolderForAdapterPosition(2)?.itemView?.performClick() != null }
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(com.galvimex.coreui.R.id.login) != null } }
    }
}
