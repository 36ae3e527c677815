package com.cylario.data

import com.cylario.data.di.SERVER_URL
import com.cylario.stubs.StubServer
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cylario.core.repositories.config.ConfigRepository
import com.cylario.home.App
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The app as it starts, its servers played by the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class DataLayerTest {

    protected var server = StubServer()

    /** Whether the test starts the app's music service itself. */
    protected open val startsMusicService = false

    @Before
    fun startDataLayer() {
        server.start()
        // The app has started Koin; the host points its servers at the stand-in.
        GlobalContext.get().setProperty(SERVER_URL, server.url)
        // No system here binds the app's music service; a test that plays the radio starts it itself.
        val app = RuntimeEnvironment.getApplication()
        if (!startsMusicService) shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.cylario.home.radio.MilanMusicService"))
    }

    @After
    fun stopDataLayer() {
        stopKoin()
        server.stop()
    }

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** The app started afresh over a stand-in whose data, a copy of stubs/data, edit has changed. */
    protected fun restartOver(edit: (File) -> Unit) {
        server.stop()
        val data = Files.createTempDirectory("data").toFile().also { File("stubs/data").copyRecursively(it) }
        edit(data)
        (RuntimeEnvironment.getApplication() as App).onCreate()
        server = StubServer(data).start()
        GlobalContext.get().setProperty(SERVER_URL, server.url)
    }

    /** Shows fragment in an activity of its own, the remote config loaded. */
    protected fun <T : Fragment> launch(fragment: T, args: Bundle? = null): T {
        get<ConfigRepository>().loadConfig().blockingAwait()
        args?.let { fragment.arguments = it }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** What the sign-in page does when a fan submits their name: the redirect it answers with. */
    protected fun signIn(loginUrl: String, name: String): String {
        val page = loginUrl.toHttpUrl()
        val form = FormBody.Builder().add("name", name).add("redirect_uri", page.queryParameter("redirect_uri")!!).build()
        return OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(page.newBuilder().query(null).build()).post(form).build()).execute()
            .use { it.header("Location")!! }
    }

    /** The texts a view shows, its children's in order. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until condition holds, for work that other threads hand back to it. */
    protected fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
