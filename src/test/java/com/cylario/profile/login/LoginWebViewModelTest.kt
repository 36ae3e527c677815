/*
 * Exercises the login ViewModel through the redirect URLs it handles. A valid redirect signs the
 * fan in, fills the account, changes push tags and asks the drawer to open home. Logout reverses
 * the tags and asks the WebView to reload. A rejected token offers a retry. Addresses other than
 * the redirect URL are not handled and are left to the WebView.
 */
package com.cylario.profile.login

import com.cylario.core.LoginParams
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.LoginSource
import com.cylario.data.DataLayerTest
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginWebViewModelTest : DataLayerTest() {

    @Test
    fun theRedirectSignsInAndLogoutSignsOut() {
        val viewModel = LoginWebViewModel("login")
        val profile = get<ProfileRepository>()
        // Subscribed before sign-in so that the "home" request made on login is captured.
        val menus = get<DrawerMenuRepository>().getMenuToOpen().test()
        // The source is carried into the login URL; the third parameter set to true switches the
        // path to /auth/register.
        val loginUrl = viewModel.getLoginUrl(LoginParams("app_and_pc_n1", LoginSource.EXCLUSIVE_EDITORIAL_CONTENT, false))
        assertTrue(loginUrl.contains("source=EXCLUSIVE_EDITORIAL_CONTENT") && loginUrl.contains("/auth/login"))
        assertTrue(viewModel.getLoginUrl(LoginParams("s", LoginSource.FAN_ENGAGEMENT, true)).contains("/auth/register"))

        // The guest tag is added first so that its removal on sign-in can be observed.
        UAirship.shared().channel.editTags().addTag("user_not_logged_in").apply()
        assertTrue(viewModel.handleRedirect(signIn(loginUrl, "Anna Verdi")))
        waitFor { profile.isLoggedIn && viewModel.isLoaderVisible.value == false }
        assertEquals("Anna" to "Verdi", profile.account.value!!.user!!.let { it.firstName to it.lastName })
        // Once the fan is signed in, formatUrl adds the access token to outside links.
        assertTrue(profile.formatUrl("https://club.example/shop").contains("access_token="))
        assertFalse("user_not_logged_in" in UAirship.shared().channel.tags)
        // Exactly one menu request, "home", follows the sign-in.
        menus.assertValues("home")

        var reloaded = false
        // Observed before logout so that the reload signal is not missed.
        viewModel.reloadWebView.observeForever { reloaded = true }
        viewModel.logout()
        waitFor { reloaded }
        assertFalse(profile.isLoggedIn)
        assertTrue("user_not_logged_in" in UAirship.shared().channel.tags)
        // Logout also records an analytics event named like the guest tag.
        assertEquals("user_not_logged_in", UAirship.shared().analytics.events.last().eventName)
    }

    @Test
    fun aRejectedTokenOffersARetryAndOtherAddressesAreLeftToTheWebView() {
        val viewModel = LoginWebViewModel(null)
        var retry = false
        viewModel.showRetryDialog.observeForever { retry = true }
        val redirect = get<ProfileRepository>().redirectUrl
        // The redirect URL is still handled (true) even when the token is rejected; the failure
        // shows up only as the retry dialog.
        assertTrue(viewModel.handleRedirect("$redirect#access_token=forged&refresh_token=x"))
        waitFor { retry }
        assertFalse(get<ProfileRepository>().isLoggedIn)
        // false tells the WebView to load the address itself, even when the address carries a
        // token.
        assertFalse(viewModel.handleRedirect("https://club.example/elsewhere#access_token=a"))
    }
}
