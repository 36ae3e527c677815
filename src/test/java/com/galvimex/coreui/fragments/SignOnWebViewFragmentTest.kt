/*
 * Checks which page the sign-on web view loads, taking the URL from a LocalizedString in the
 * fragment's args. Without a login the English page loads as given. After the language is set to
 * Italian and a login completes, the Italian page loads with an access token in the query.
 */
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

    /**
     * Each call builds and adds a new fragment, so every call reads the URL for the current
     * language and login state.
     */
    private fun loadedUrl(): String {
        val fragment = SignOnWebViewFragment().apply {
            arguments = SignOnWebViewFragmentArgs(LocalizedString(en = "https://club.example/en/shop", it = "https://club.example/it/negozio")).toBundle()
        }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun loadsThePageOfTheAppsLanguageSignedInForTheFan() {
        assertEquals("https://club.example/en/shop", loadedUrl())
        get<SettingsRepository>().currentLanguage = "it"
        val login = LoginWebViewModel(null)
        // signIn produces the redirect for a login as the given user, and handleRedirect finishes
        // the login from it.
        login.handleRedirect(signIn(login.getLoginUrl(null), "Sara"))
        waitFor { login.isLoaderVisible.value == false && get<com.cylario.core.repositories.profile.ProfileRepository>().isLoggedIn }
        // Only the start of the URL is checked, because the token's value varies.
        assertTrue(loadedUrl().startsWith("https://club.example/it/negozio?access_token="))
    }
}
