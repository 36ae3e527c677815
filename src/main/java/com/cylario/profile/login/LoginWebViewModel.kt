/*
 * Builds the login or registration URL for a web view, turns a redirect that carries tokens into a
 * repository login, and logs out. Login and logout share one disposable, so starting either one
 * cancels the other's pending request. isLoaderVisible tracks the running request, a failed login
 * fires showRetryDialog, and a finished logout fires reloadWebView.
 */
package com.cylario.profile.login

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.cylario.core.LoginParams
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.drawermenu.MenuId
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.LoginSource
import com.cylario.core.repositories.profile.models.TokenEntity
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.viewmodel.BaseViewModel
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginWebViewModel(private val tag: String?) : BaseViewModel(), KoinComponent {

    private val profileRepository by inject<ProfileRepository>()
    private val drawerRepository by inject<DrawerMenuRepository>()

    val isLoaderVisible = MutableLiveData<Boolean>().apply { value = false }
    val showRetryDialog = SingleLiveEvent<Unit>()
    val reloadWebView = SingleLiveEvent<Unit>()

    fun getLoginUrl(loginParams: LoginParams?): String {
        // Registration is chosen only when isRegistration is exactly true. Null params fall
        // through to the login URL, with a null state and PRIVATE_AREA as the source.
        return if (loginParams?.isRegistration == true) {
            profileRepository.getRegistrationUrl(loginParams.state, loginParams.loginSource)
        } else {
            profileRepository.getLoginUrl(
                loginParams?.state,
                loginParams?.loginSource ?: LoginSource.PRIVATE_AREA
            )
        }
    }

    fun openDrawer() {
        drawerRepository.openDrawer()
    }

    fun openHome() {
        drawerRepository.openMenuItem(MenuId.HOME)
    }

    private fun loadToken(tokenEntity: TokenEntity) {
        // Disposing the previous subscription keeps only the latest login or logout alive. The
        // callbacks below set LiveData values directly, which LiveData allows only on the main
        // thread.
        disposable?.dispose()
        disposable = profileRepository
            .login(tokenEntity)
            .observeOnMain()
            .doOnSubscribe { isLoaderVisible.value = true }
            .doAfterTerminate { isLoaderVisible.value = false }
            .subscribe({
                UAirship.shared().channel.editTags().removeTag("user_not_logged_in").apply()
                // The tag passed at construction decides what follows a successful login. The
                // value "login" opens the home item, and any other value, null included, closes
                // the drawer.
                if ("login" == this.tag) drawerRepository.openMenuItem(MenuId.HOME)
                else drawerRepository.closeDrawer()
            }, { showRetryDialog.value = Unit })
    }

    fun handleRedirect(url: String): Boolean {
        if (url.startsWith(profileRepository.getRedirectUrl())) {
            // Tokens may arrive after a #, and turning every # into ? lets getQueryParameter read
            // them. For example, .../cb#access_token=a&refresh_token=b yields a and b, and a
            // missing parameter becomes an empty string.
            val uri = Uri.parse(url.replace("#", "?"))
            val accessToken = uri.getQueryParameter("access_token") ?: ""
            val refreshToken = uri.getQueryParameter("refresh_token") ?: ""
            loadToken(TokenEntity(accessToken = accessToken, refreshToken = refreshToken))
            // Returning true tells the caller this URL was taken over by the login flow; any other
            // URL returns false.
            return true
        }
        return false
    }

    fun logout() {
        disposable?.dispose()
        disposable = profileRepository
            .logout()
            .observeOnMain()
            .onErrorComplete()
            .doOnSubscribe { isLoaderVisible.value = true }
            .doAfterTerminate { isLoaderVisible.value = false }
            .subscribe({
                UAirship.shared().channel.editTags().addTag("user_not_logged_in").apply()
                CustomEvent.newBuilder("user_not_logged_in").build().track()
                reloadWebView.value = Unit
            }, { })
    }
}
