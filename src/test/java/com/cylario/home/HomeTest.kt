/*
 * Opens the main screen with openMain from MainScreenTest and waits, with waitFor, for the home
 * section to load from the servers. The tests check the cell types of the feed's first page and of
 * the next page that scrolling loads, that the pop-up ad closes by itself, the top block's arrow,
 * and a premium story that asks for a sign-in first. Each step waits on a condition it can see,
 * not on a fixed time.
 */
package com.cylario.home

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.cylario.core.repositories.kentico.NewsDetailsRepository
import com.cylario.home.home.HomeFragment
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.cylario.media.news.details.NewsDetailsFragment
import com.cylario.profile.single.SingleLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The main screen as the app opens it after the splash, past the onboarding, over the stand-in servers. */
class HomeTest : MainScreenTest() {

    /**
     * The home section appears only after the main screen has set up, so it is awaited before the
     * cast.
     */
    private fun MainActivity.home(): HomeFragment {
        waitFor { section() is HomeFragment }
        return section() as HomeFragment
    }

    /**
     * Simple class names of the adapter's current cells, in feed order.
     */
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
        // A scroll far past the end of the first page brings on the next page's load, which the
        // following wait observes.
        home.contentView.contentRecyclerView.scrollBy(0, 10_000)
        // The first page holds nine cells, so a count above nine means the second page has been
        // added.
        waitFor { home.adapter.itemCount > 9 }
        assertEquals(
            listOf("HomePreMatchCell", "HomeGalleryCell", "TripleNewsCell", "HomeQuoteCell", "HomeAdBigboxCell", "HomeSocialCell"),
            home.cells().drop(9)
        )
        // A story of the triple cell opens with each of its three stories to page through.
        val list = home.contentView.contentRecyclerView
        // Position 11 is the TripleNewsCell: index 2 of the second page, after the nine cells of
        // the first.
        list.scrollToPosition(11)
        waitFor { list.findViewHolderForAdapterPosition(11) != null }
        // Exactly one view in that cell must carry the story's title, and that view is clicked.
        ArrayList<View>().also { list.findViewHolderForAdapterPosition(11)!!.itemView.findViewsWithText(it, "The museum reopens", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        waitFor { (home.requireActivity() as MainActivity).section() is NewsDetailsFragment }
        assertTrue(get<NewsDetailsRepository>().newsList.map { it.id }.containsAll(listOf("n4", "n5", "n7")))
    }

    @Test
    fun thePopUpAdClosesItselfOnceShown() {
        openMain().home()
        // A dialog counts as the pop-up once it holds the ad view.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<AdManagerAdView>(R.id.pop_up_ad_view) != null }
        val popUp = ShadowDialog.getLatestDialog()
        assertEquals(true, popUp.isShowing)
        // Nothing closes the dialog here, so this wait passes only if the pop-up closes itself.
        waitFor { !popUp.isShowing }
    }

    @Test
    fun theTopBlocksArrowScrollsPastIt() {
        val list = openMain().home().contentView.contentRecyclerView
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.arrow).performClick()
        // 100 frames of 16 ms give the smooth scroll 1.6 seconds of looper time to move the list.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        assertTrue(list.computeVerticalScrollOffset() > 0)
    }

    @Test
    fun aPremiumStoryAsksALoggedOutFanToSignInAndOpensOnceSignedIn() {
        val main = openMain()
        val home = main.home()
        waitFor { home.adapter.itemCount > 0 }
        val list = home.contentView.contentRecyclerView
        // Position 2 is HomeNewsBigCell, the premium story in the first page.
        list.scrollToPosition(2)
        // The click is retried until the view holder is bound; a safe call then yields a non-null
        // Boolean and ends the wait.
        waitFor { list.findViewHolderForAdapterPosition(2)?.itemView?.performClick() != null }
        var popUp: Dialog? = null
        // The login pop-up is the last showing dialog that holds the login button.
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(com.galvimex.coreui.R.id.login) != null }.also { popUp = it } != null }
        popUp!!.findViewById<View>(com.galvimex.coreui.R.id.login).performClick()
        waitFor { main.section() is SingleLoginFragment }
        val login = main.section() as SingleLoginFragment
        // The login is finished through the view model's redirect handler, built on the address
        // the web view loaded.
        login.loginViewModel.handleRedirect(signIn(shadowOf(login.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl, "Anna Verdi"))
        // Once signed in, the story that asked for the login opens and shows its members-only
        // text.
        waitFor { main.section().let { it is NewsDetailsFragment && "Members only" in texts(it.requireView()) } }
        main.onBackPressed()
        // Back returns to the very same home fragment instance, so home was kept, not rebuilt.
        waitFor { main.section() === home }
    }
}
