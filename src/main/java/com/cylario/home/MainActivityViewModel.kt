package com.cylario.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.radio.PlayerState
import com.cylario.core.radio.RadioManager
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.viewmodel.BaseViewModel
import org.koin.core.component.get

/**
 * The main screen's state: onboarding on the first start only, and the radio button, shown while
 * the radio is not stopped, with its player state.
 */
class MainActivityViewModel : BaseViewModel() {

    private val radioManager: RadioManager = get()
    val deepLinksRepository: DeepLinksRepository = get()

    val showOnboarding = MutableLiveData<Boolean>()
    val radioButtonState: MutableLiveData<PlayerState> = radioManager.playerState
    val isRadioButtonVisible = MutableLiveData(false)
    val showRadioDialog = SingleLiveEvent<Unit>()

    // Registered before any screen observes radioButtonState, so visibility is up to date when
    // they read it.
    private val radioObserver = Observer<PlayerState> { isRadioButtonVisible.value = !radioManager.isStopped() }

    init {
        radioButtonState.observeForever(radioObserver)
        val prefsUtils: PrefsUtils = get()
        showOnboarding.value = !prefsUtils.isOnboardingShown()
        prefsUtils.setOnboardingShown()
    }

    override fun onCleared() {
        radioButtonState.removeObserver(radioObserver)
        super.onCleared()
    }
}
