package com.galvimex.coreui.fragments

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.data.DataLayerTest
import com.cylario.profile.login.LoginWebViewModel
import com.galvimex.coreui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SignOnWebViewFragmentTest : DataLayerTest() {

    private fun loadedUrl(): String {
        val fragment = SignOnWebViewFragment().apply {
            arguments = SignOnWebViewFragmentArgs(LocalizedString(en = "http://127.0.0.1/en/shop", it = "http://127.0.0.1/it/negozio")).toBundle()
        }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun loadsThePageOfTheAppsLanguageSignedInForTheFan() {
        assertEquals("http://127.0.0.1/en/shop", loadedUrl())
        get<SettingsRepository>().currentLanguage = "it"
        val login = LoginWebViewModel(null)
        login.handleRedirect(signIn(login.getLoginUrl(null), "Sara"))
        waitFor { login.isLoaderVisible.value == false && get<com.cylario.core.repositories.profile.ProfileRepository>().isLoggedIn }
        assertTrue(loadedUrl().startsWith("http://127.0.0.1/it/negozio?access_token="))
    }
}
