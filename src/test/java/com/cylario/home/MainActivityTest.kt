package com.cylario.home

import android.content.Intent
import android.net.Uri
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.home.onboarding.flow.OnboardingFragment
import com.cylario.home.splash.SplashActivity
import com.cylario.home.trivia.TriviaActivity
import com.cylario.home.utils.HttpInspectorActivity
import com.cylario.stubs.StubServer
import com.cylario.data.di.SERVER_URL
import com.galvimex.trivia2.features.home.ui.TriviaHomeFragment
import com.galvimex.trivia2.features.questions.ui.QuizFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The app from its launcher: the splash, the first start's onboarding, the drawer and the trivia. */
class MainActivityTest : MainScreenTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The stand-in servers with this version gate in the remote config, the app started afresh against them. */
    private fun serverWithVersions(minVersion: Int, currentVersion: Int): StubServer {
        val data = Files.createTempDirectory("data").toFile()
        File("stubs/data").copyRecursively(data)
        val config = File(data, "config.json")
        val json = JsonParser.parseString(config.readText()).asJsonObject
        json.add("updateAppEntity", JsonObject().apply {
            addProperty("minVersion", minVersion)
            addProperty("currentVersion", currentVersion)
            addProperty("updateUrl", "{server}update")
        })
        config.writeText(json.toString())
        (app as App).onCreate()
        return StubServer(data).start().also { GlobalContext.get().setProperty(SERVER_URL, it.url) }
    }

    @Test
    fun theSplashAsksForAMandatoryOrAnOptionalUpdateOrOpensTheMainScreen() {
        for ((versions, message) in listOf(2 to 3 to R.string.ns_app_update_mandatory, 1 to 2 to R.string.ns_app_update_available, 1 to 1 to null)) {
            val server = serverWithVersions(versions.first, versions.second)
            ShadowDialog.reset()
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            if (message != null) {
                waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == app.getString(message) }
            } else {
                waitFor { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
            }
            server.stop()
        }
    }

    @Test
    fun aPendingDeepLinkSkipsTheSplashsWait() {
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("cylario://news/n1"))).setup()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theFirstStartShowsTheOnboardingWhoseLastPageLeadsToTheMainScreenAndTheLogin() {
        val main = openMain(firstStart = true)
        val onboarding = main.page() as OnboardingFragment
        repeat(3) {
            onboarding.nextListener.onClick(null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { main.page() is MainFragment }
        assertEquals(DeepLinkType.LOGIN, get<DeepLinksRepository>().item?.type)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { again.page() is MainFragment }
    }

    /** The main screen past the onboarding, its drawer open with the item named title tapped. */
    private fun tapDrawerItem(title: String): Pair<MainFragment, DrawerLayout> {
        val main = openMain()
        waitFor { main.page() is MainFragment }
        val shell = main.page() as MainFragment
        val drawer = shell.requireView().findViewById<DrawerLayout>(R.id.drawer)
        drawer.openDrawer(Gravity.START, false)
        val menu = drawer.findViewById<RecyclerView>(R.id.menuRecycler)
        waitFor { (menu.adapter?.itemCount ?: 0) > 0 }
        menu.scrollToPosition(menu.adapter!!.itemCount - 1)
        waitFor { texts(drawer).contains(title) }
        drawer.findViewsWithText(title).first().performClick()
        return shell to drawer
    }

    @Test
    fun aDrawerItemOpensItsSectionOnceTheDrawerHasClosed() {
        val (shell, drawer) = tapDrawerItem("News")
        // The frames that slide the drawer shut, which this host draws only when asked.
        repeat(100) {
            drawer.computeScroll()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        assertEquals(false, drawer.isDrawerOpen(Gravity.START))
        waitFor {
            val host = shell.childFragmentManager.primaryNavigationFragment as? NavHostFragment
            host?.navController?.graph?.id == R.id.news_graph
        }
    }

    @Test
    fun theTriviaItemAsksALoggedOutFanToSignInFirst() {
        tapDrawerItem("Trivia")
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<android.view.View>(com.galvimex.coreui.R.id.login) != null } }
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theTriviaOpensTheLobbyOrTheQuizADeepLinkNames() {
        val lobby = Robolectric.buildActivity(TriviaActivity::class.java).setup().get()
        assertEquals(true, lobby.supportFragmentManager.findFragmentById(R.id.container) is TriviaHomeFragment)
        com.cylario.core.utils.DeepLinkUtils.handleDeepLink(get(), "cylario://trivia/founding")
        val quiz = Robolectric.buildActivity(TriviaActivity::class.java).setup().get()
        assertEquals(true, quiz.supportFragmentManager.findFragmentById(R.id.container) is QuizFragment)
    }

    private fun android.view.View.findViewsWithText(text: String) = ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }

    @Test
    fun aShakeOpensTheHttpInspectorAndBackAtHomesRootClosesTheApp() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        val main = openMain()
        waitFor { main.page() is MainFragment }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 5f, 9.8f)).build())
        assertEquals(HttpInspectorActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        main.onBackPressed()
        assertEquals(true, main.isFinishing)
    }
}
