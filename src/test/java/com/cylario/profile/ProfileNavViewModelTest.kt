/*
 * Checks which page the profile navigation ViewModel opens. A guest is sent to login, and the tag
 * marks the first visit. A fan who has signed in through the login ViewModel is sent to the
 * profile.
 */
package com.cylario.profile

import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.data.DataLayerTest
import com.cylario.profile.login.LoginWebViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProfileNavViewModelTest : DataLayerTest() {

    /**
     * Observes forever, because no lifecycle owner exists in the test, and returns the first page
     * emitted.
     */
    private fun openedPage(viewModel: ProfileNavViewModel): ProfilePage? {
        var page: ProfilePage? = null
        viewModel.openPage.observeForever { page = it }
        waitFor { page != null }
        return page
    }

    @Test
    fun opensTheLoginPageForAGuestAndAfterOnboardingMarksTheFirstVisit() {
        get<DeepLinksRepository>().item = DeepLinkEntity("LOGIN", DeepLinkType.LOGIN)
        val viewModel = ProfileNavViewModel()
        assertEquals(ProfilePage.LOGIN, openedPage(viewModel))
        // The first ViewModel built after onboarding gets FIRST; a second one built afterwards
        // gets GO_TO_PROFILE, so the first visit is recorded as soon as it happens.
        assertEquals("FIRST", viewModel.tag.value)
        // The login deep link is consumed.
        assertNull(get<DeepLinksRepository>().item)
        assertEquals("GO_TO_PROFILE", ProfileNavViewModel().tag.value)
    }

    @Test
    fun opensTheProfileForASignedInFan() {
        val login = LoginWebViewModel(null)
        // The redirect built from the login URL goes through handleRedirect, the same path the
        // WebView uses.
        login.handleRedirect(signIn(login.getLoginUrl(null), "Luca Neri"))
        waitFor { get<ProfileRepository>().isLoggedIn }
        assertEquals(ProfilePage.PROFILE, openedPage(ProfileNavViewModel()))
    }
}
