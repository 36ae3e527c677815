package com.cylario.home

import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.config.ConfigRepository
import com.cylario.data.DataLayerTest
import org.robolectric.Robolectric

/** The main screen as the app opens it after the splash, over the stand-in servers. */
abstract class MainScreenTest : DataLayerTest() {

    /** MainActivity with the remote config loaded, past the onboarding unless this is the first start. */
    protected fun openMain(firstStart: Boolean = false): MainActivity {
        get<ConfigRepository>().loadConfig().blockingAwait()
        if (!firstStart) get<PrefsUtils>().setOnboardingShown()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The page main_graph shows. */
    protected fun MainActivity.page() = supportFragmentManager.findFragmentById(R.id.mainController)?.childFragmentManager?.fragments?.firstOrNull()

    /** The page the main screen's section shows. */
    protected fun MainActivity.section() =
        page()?.childFragmentManager?.findFragmentById(R.id.nav_host_container)?.childFragmentManager?.primaryNavigationFragment
}
