package com.cylario.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.cylario.data.DataLayerTest
import com.cylario.home.MainActivity
import com.cylario.home.MainFragment
import com.cylario.home.R
import com.cylario.home.onboarding.flow.OnboardingFragment
import com.cylario.home.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Runs the app from its launcher to the home screen, as a device would, over the stand-in servers,
 * and saves a screenshot of each screen it passes under target/screens. Not one of the tests: run it
 * with `mvn -B test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : DataLayerTest() {

    private fun Activity.shot(name: String) {
        val root = window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: ${file.absolutePath}")
    }

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.shot("1-splash")
        // The system's part: the activity the splash starts is launched.
        lateinit var next: android.content.Intent
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val page = { main.supportFragmentManager.findFragmentById(R.id.mainController)?.childFragmentManager?.fragments?.firstOrNull() }
        waitFor { page() is OnboardingFragment }
        // The fan accepts the consent banner, then skips the onboarding.
        val accept = ArrayList<android.view.View>().also { main.window.decorView.findViewsWithText(it, "Accept all", android.view.View.FIND_VIEWS_WITH_TEXT) }
        accept.first().performClick()
        waitFor { main.supportFragmentManager.findFragmentByTag("OT_BANNER") == null }
        main.shot("2-onboarding")
        (page() as OnboardingFragment).skipListener.onClick(null)
        waitFor { page() is MainFragment }
        waitFor { texts(main.window.decorView).contains("Conti signs a new deal") }
        // The pictures come after the texts.
        waitFor { main.window.decorView.findViewById<android.widget.ImageView>(R.id.image)?.drawable != null }
        main.shot("3-home")
    }
}
