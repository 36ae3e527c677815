package com.cylario.home

import android.app.Application
import com.cylario.core.prefs.PrefUtilsKeeper
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.data.di.SERVER_URL
import com.cylario.data.di.dataModule
import com.cylario.home.di.homeModule
import com.cylario.home.home.utils.HomePopUpHandler
import com.cylario.media.di.mediaModule
import com.cylario.squad.di.squadModule
import com.galvimex.coreui.di.coreUIModule
import com.galvimex.trivia2.Trivia
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The app: Koin with every area's module, the consent SDK started, the app's settings for the screens
 * that ask for them, and whether the home pop-up may still show in this run. The servers' address is the Koin property
 * SERVER_URL, which the host sets; the trivia reads it too.
 */
class App : Application(), PrefUtilsKeeper, HomePopUpHandler {

    override lateinit var prefsUtils: PrefsUtils

    private var shouldShowPopUp = true

    override fun onCreate() {
        super.onCreate()
        // One Koin per app: a host that creates the app again, as the tests do, starts it afresh.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(coreUIModule, dataModule, squadModule, mediaModule, homeModule)
        }
        Trivia.serverUrl = { GlobalContext.get().getProperty(SERVER_URL, "") }
        GlobalContext.get().get<OneTrustRepository>().initOneTrust()
    }

    override fun getShouldShowPopUp() = shouldShowPopUp

    override fun setShouldShowPopUp(shouldShow: Boolean) {
        shouldShowPopUp = shouldShow
    }
}
