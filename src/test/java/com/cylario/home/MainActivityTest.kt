/*
 * Runs whole app flows under Robolectric on top of MainScreenTest: the splash's update gate, deep
 * links through the splash or straight into MainActivity, the first start's onboarding, drawer
 * navigation, signing in, the trivia, and a shake that opens the HTTP inspector. Started
 * activities are read from the shadow application's queue, and every wait polls with waitFor until
 * a visible condition holds. restartOver lets a test rewrite the server data and start the app
 * afresh. tapDrawerItem opens the drawer, taps an item by its title and runs the frames that close
 * the drawer again.
 */
package com.cylario.home

import android.content.Intent
import android.net.Uri
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import androidx.core.view.isVisible
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.navigation.fragment.NavHostFragment
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.home.home.HomeFragment
import com.cylario.home.menu.MenuCell
import com.cylario.home.onboarding.flow.OnboardingFragment
import com.cylario.media.gallery.details.GalleryDialogFragment
import com.cylario.media.gallery.list.GalleriesFragment
import com.cylario.media.news.details.NewsDetailsFragment
import com.cylario.profile.ProfileNavFragment
import com.cylario.profile.single.SingleLoginFragment
import com.cylario.squad.matchcenter.flow.MatchCenterFragment
import com.cylario.squad.rankings.RankingsFragment
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.cylario.home.splash.SplashActivity
import com.cylario.home.trivia.TriviaActivity
import com.cylario.home.utils.HttpInspectorActivity
import com.galvimex.trivia2.features.home.ui.TriviaHomeFragment
import com.galvimex.trivia2.features.questions.ui.QuizFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.time.Duration

/** The app from its launcher: the splash, the first start's onboarding, the drawer and the trivia. */
class MainActivityTest : MainScreenTest() {

    /**
     * A getter, so each use reads the application of the current run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The stand-in servers with this version gate in the remote config, the app started afresh against them. */
    private fun serverWithVersions(minVersion: Int, currentVersion: Int) = restartOver { data ->
        val config = File(data, "config.json")
        // The config is parsed, given a new update entry and written back, so its other keys stay
        // as they were.
        val json = JsonParser.parseString(config.readText()).asJsonObject
        json.add("updateAppEntity", JsonObject().apply {
            addProperty("minVersion", minVersion)
            addProperty("currentVersion", currentVersion)
            addProperty("updateUrl", "{server}update")
        })
        config.writeText(json.toString())
    }

    @Test
    fun theSplashAsksForAMandatoryOrAnOptionalUpdateOrOpensTheMainScreen() {
        // Each case is ((min, current), message), against a version code of 1. Min 2 is above it
        // and gives the mandatory dialog; min 1 with current 2 gives the optional one; min 1 with
        // current 1 shows no dialog, and the main screen starts.
        for ((versions, message) in listOf(2 to 3 to R.string.ns_app_update_mandatory, 1 to 2 to R.string.ns_app_update_available, 1 to 1 to null)) {
            serverWithVersions(versions.first, versions.second)
            // Dialogs from the previous case are cleared, so getLatestDialog sees only this run's.
            ShadowDialog.reset()
            // A new splash starts for each case, over the server data that serverWithVersions just
            // rewrote.
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            if (message != null) {
                waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == app.getString(message) }
            } else {
                waitFor { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
            }
        }
    }

    @Test
    fun aPendingDeepLinkSkipsTheSplashsWait() {
        // The first splash receives the link; the second, started without one, must start
        // MainActivity at once, since the assertion below does not wait.
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cylario://news/n1"))).setup()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    /** The address the login page loaded, once the section shows it. */
    private fun MainActivity.loginPage(): String {
        waitFor { section() is ProfileNavFragment }
        // The shadow web view's last loaded URL is the login address the section asked for.
        return shadowOf(section()!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun theFirstStartShowsTheOnboardingWhoseLastPageLeadsToTheMainScreenAndTheLogin() {
        val main = openMain(firstStart = true)
        // On a first start the page is the onboarding, checked at once without waiting.
        val onboarding = main.page() as OnboardingFragment
        // Three taps on next pass its pages; the looper is idled after each, so each page change
        // lands before the next tap.
        repeat(3) {
            onboarding.nextListener.onClick(null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { main.page() is MainFragment }
        // Leaving the last page also opens the login section, whose address is checked.
        assertTrue(main.loginPage().contains("/auth/login"))
        // No deep link is left pending after the onboarding.
        assertEquals(null, get<DeepLinksRepository>().item)
        // A second start skips the onboarding and goes straight to a home feed with cells.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { again.page() is MainFragment && ((again.section() as? HomeFragment)?.adapter?.itemCount ?: 0) > 0 }
    }

    /** The main screen past the onboarding, its drawer open with the item named title tapped, then let close. */
    private fun tapDrawerItem(title: String, main: MainActivity = openMain()): Pair<MainFragment, DrawerLayout> {
        waitFor { main.page() is MainFragment }
        val shell = main.page() as MainFragment
        val drawer = shell.requireView().findViewById<DrawerLayout>(R.id.drawer)
        // The drawer opens without animation, so its menu is laid out at once.
        drawer.openDrawer(Gravity.START, false)
        val menu = drawer.findViewById<RecyclerView>(R.id.menuRecycler)
        var position = -1
        // The item's index is captured from inside the wait, because the lambda can only return a
        // condition.
        waitFor { (menu.adapter as CompositeAdapter).currentList.indexOfFirst { (it as MenuCell<*>).text == title }.also { position = it } >= 0 }
        menu.scrollToPosition(position)
        // Scrolling first makes sure the row is bound, so its text can be found and clicked.
        waitFor { texts(drawer).contains(title) }
        drawer.findViewsWithText(title).first().performClick()
        // The frames that slide the drawer shut, which this host draws only when asked.
        repeat(100) {
            drawer.computeScroll()
            // Each frame idles the looper for 16 ms, so 100 of them give the drawer 1.6 seconds to
            // settle shut.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        return shell to drawer
    }

    @Test
    fun theDrawersHeaderOpensTheLoginPageAndOnceSignedInTheProfile() {
        val main = openMain()
        // The drawer's header row is the item named Profile; while signed out it opens the login
        // page.
        tapDrawerItem("Profile", main)
        val login = main.section() as ProfileNavFragment
        login.loginViewModel.handleRedirect(signIn(main.loginPage(), "Anna Verdi"))
        waitFor { get<ProfileRepository>().isLoggedIn }
        tapDrawerItem("Profile", main)
        // Once signed in, a new ProfileNavFragment replaces the login one, so the same instance
        // does not count.
        waitFor { main.section().let { it is ProfileNavFragment && it !== login } }
        val profile = main.section()!!.requireView()
        // The profile panel shows and names the signed-in fan.
        waitFor { profile.findViewById<View>(R.id.profilePanel).isVisible && "Signed in as Anna Verdi" in texts(profile) }
    }

    @Test
    fun theGalleriesListTheServersGalleriesEachOpeningItsOwn() {
        val main = openMain()
        tapDrawerItem("Galleries", main)
        waitFor { main.section() is GalleriesFragment }
        val galleries = main.section() as GalleriesFragment
        val list = galleries.contentView.contentRecyclerView
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The first row shows the gallery's date and title, in that order.
        assertEquals(listOf("10 May 2026", "Derby day"), texts(row))
        row.performClick()
        // The dialog is found by its tag in the list's child fragment manager and must be showing
        // before it is read.
        waitFor { (galleries.childFragmentManager.findFragmentByTag(GalleryDialogFragment.TAG) as? GalleryDialogFragment)?.dialog?.isShowing == true }
        val dialog = (galleries.childFragmentManager.findFragmentByTag(GalleryDialogFragment.TAG) as GalleryDialogFragment).dialog!!
        // The pager of the opened gallery holds three pages.
        assertEquals(3, dialog.findViewById<ViewPager>(R.id.galleryPager).adapter!!.count)
    }

    @Test
    fun aLinkOpensTheNewsTheMatchOrTheTableItNames() {
        // The onboarding is marked as shown, so links lead straight to their sections.
        get<PrefsUtils>().setOnboardingShown()
        fun opened(link: String): MainActivity {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // https links start MainActivity directly. Custom-scheme links go through the splash,
            // and the intent it starts is used to build MainActivity.
            if (link.startsWith("https")) return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
            var next: Intent? = null
            waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        }
        val news = opened("cylario://news/n3")
        waitFor { news.section() is NewsDetailsFragment && "Injury update: the full story" in texts(news.section()!!.requireView()) }
        // The pending link is cleared once its section has opened.
        assertEquals(null, get<DeepLinksRepository>().item)
        val match = opened("cylario://match/m900")
        // The match link opens the match center on the score line of match m900.
        waitFor { match.section() is MatchCenterFragment && "Cylario 2 - 1 Porto Vela" in texts(match.section()!!.requireView()) }
        val table = opened("https://cylario.app/standings")
        waitFor { table.section() is RankingsFragment && "2. Cylario FC ★" in texts(table.section()!!.requireView()) }
    }

    @Test
    fun aLinkInANewProcessShowsTheTableAndTheDrawerOfTheLastLoadedConfig() {
        get<PrefsUtils>().setOnboardingShown()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // restartOver with no changes starts afresh over the same data, so only what the earlier
        // splash run saved carries over.
        restartOver {}
        // This start goes through no splash, so the table and the drawer below rely on the config
        // the earlier run loaded.
        val table = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://cylario.app/en/standings"))).setup().get()
        waitFor { table.section() is RankingsFragment && "2. Cylario FC ★" in texts(table.section()!!.requireView()) }
        val menu = table.page()!!.requireView().findViewById<RecyclerView>(R.id.menuRecycler)
        // The drawer lists at least these five items, which came from that config.
        waitFor { (menu.adapter as CompositeAdapter).currentList.map { (it as MenuCell<*>).text }.containsAll(listOf("Profile", "Home", "News", "Galleries", "Settings")) }
    }

    @Test
    fun aDrawerItemOpensItsSectionOnceTheDrawerHasClosed() {
        val (shell, drawer) = tapDrawerItem("News")
        // The drawer is fully closed before the section is checked.
        assertEquals(false, drawer.isDrawerOpen(Gravity.START))
        waitFor {
            val host = shell.childFragmentManager.primaryNavigationFragment as? NavHostFragment
            // The section is recognized by the graph id of the shell's primary NavHostFragment.
            host?.navController?.graph?.id == R.id.news_graph
        }
        // The section left behind is let go, not kept in the shell.
        val news = shell.childFragmentManager.primaryNavigationFragment!!
        tapDrawerItem("Settings", shell.requireActivity() as MainActivity)
        // After switching sections, the news fragment has no host, so it was removed rather than
        // kept in the back stack.
        assertEquals(null, news.host)
    }

    @Test
    fun theTriviaItemAsksALoggedOutFanToSignInFirst() {
        val main = openMain()
        // The sign-in pop-up is the last showing dialog that holds the login button.
        fun popUp() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(com.galvimex.coreui.R.id.login) != null }
        tapDrawerItem("Trivia", main)
        waitFor { popUp() != null }
        // While the pop-up is showing, no activity has been started.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Asked twice, the fan signs in from the second pop-up: the trivia opens once.
        popUp()!!.findViewById<android.view.View>(com.galvimex.coreui.R.id.close).performClick()
        tapDrawerItem("Trivia", main)
        waitFor { popUp() != null }
        popUp()!!.findViewById<android.view.View>(com.galvimex.coreui.R.id.login).performClick()
        waitFor { main.page() is SingleLoginFragment }
        val login = main.page() as SingleLoginFragment
        login.loginViewModel.handleRedirect(signIn(shadowOf(login.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl, "Anna Verdi"))
        waitFor { main.page() is MainFragment && get<ProfileRepository>().isLoggedIn }
        // Drains the whole queue of started activities; generateSequence stops at the first null.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        // Only trivia starts are compared, so the other activities started on the way do not
        // affect the count.
        assertEquals(listOf(TriviaActivity::class.java.name), started.filter { it == TriviaActivity::class.java.name })
    }

    @Test
    fun theTriviaOpensTheLobbyOrTheQuizADeepLinkNames() {
        val lobby = Robolectric.buildActivity(TriviaActivity::class.java).setup().get()
        // With no pending link, the container holds the trivia lobby.
        assertEquals(true, lobby.supportFragmentManager.findFragmentById(R.id.container) is TriviaHomeFragment)
        // The link is handled before the second TriviaActivity is built, which then opens the quiz
        // it names.
        com.cylario.core.utils.DeepLinkUtils.handleDeepLink(get(), "cylario://trivia/founding")
        val quiz = Robolectric.buildActivity(TriviaActivity::class.java).setup().get()
        assertEquals(true, quiz.supportFragmentManager.findFragmentById(R.id.container) is QuizFragment)
    }

    /**
     * Collects every view under this one whose text matches, for clicking by label.
     */
    private fun android.view.View.findViewsWithText(text: String) = ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }

    @Test
    fun aShakeOpensTheHttpInspectorAndBackAtHomesRootClosesTheApp() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is added before the main screen opens, so it is already there when
        // listeners register.
        sensors.addSensor(accelerometer)
        val main = openMain()
        waitFor { main.page() is MainFragment }
        // One reading of 30, 5 and 9.8 has a magnitude of about 32, over three times gravity; the
        // check follows at once.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 5f, 9.8f)).build())
        assertEquals(HttpInspectorActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // Back while home is at its root finishes the activity instead of navigating.
        main.onBackPressed()
        assertEquals(true, main.isFinishing)
    }
}
