/*
 * Chooses whether profile navigation shows the profile page or the login page, based on the
 * account value the profile repository delivers. On creation it observes the account LiveData
 * forever. The observer handles a single emission, records the login source for analytics, and
 * then unregisters itself. A pending deep link item is consumed on that first emission and changes
 * tag to "FIRST".
 */
package com.cylario.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cylario.core.analytics.LoginSourceScreen
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.drawermenu.MenuId
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.AccountEntity
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.viewmodel.BaseViewModel
import org.koin.core.component.get
import org.koin.core.component.inject

class ProfileNavViewModel : BaseViewModel() {

    private val profileRepository by inject<ProfileRepository>()

    val openPage = SingleLiveEvent<ProfilePage>()
    private val deepLinksRepository: DeepLinksRepository = get()
    private val deepLinkItem: DeepLinkEntity? get() = deepLinksRepository.getItem()

    val tag = MutableLiveData<String>()

    /**
     * A non-null account opens the profile page and a null one opens login; SingleLiveEvent
     * delivers the choice to the UI.
     */
    private val tokenObserver = Observer<AccountEntity?> {
        if (it != null) {
            openPage.value = ProfilePage.PROFILE
        } else {
            openPage.value = ProfilePage.LOGIN
        }
        // A pending deep link marks the onboarding path: it is tracked as ON_BOARDING and then
        // cleared, so it is not reported again.
        if (deepLinkItem != null) {
            analytics.trackLogin(LoginSourceScreen.ON_BOARDING)
            tag.value = "FIRST"
            deepLinksRepository.setItem(null)
        } else {
            analytics.trackLogin(LoginSourceScreen.MENU)
        }
        // Unregistering here makes the observer react only to the first value it receives.
        removeObserver()
    }

    private val drawerRepository by inject<DrawerMenuRepository>()

    init {
        // tag is set before observing because observeForever may deliver a current value at once,
        // and the observer can then replace tag with "FIRST".
        tag.value = "GO_TO_PROFILE"
        profileRepository.getAccount().observeForever(tokenObserver)
    }

    private fun removeObserver() {
        profileRepository.getAccount().removeObserver(tokenObserver)
    }

    /**
     * The observer is removed again in case no value arrived before clearing, since observeForever
     * is not tied to any lifecycle.
     */
    override fun onCleared() {
        super.onCleared()
        profileRepository.getAccount().removeObserver(tokenObserver)
    }

    fun openHome() {
        drawerRepository.openMenuItem(MenuId.HOME)
    }
}
