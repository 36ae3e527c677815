package com.cylario.home.onboarding.flow

import androidx.annotation.StringRes
import java.io.Serializable

/** A page of the onboarding: its title, text and button label, and which page it is. */
data class OnboardingTab(
    @StringRes val title: Int,
    @StringRes val text: Int,
    @StringRes val button: Int,
    val type: OnboardingType
) : Serializable {
    enum class OnboardingType { WELCOME, NOTIFICATIONS, LOGIN }
}
