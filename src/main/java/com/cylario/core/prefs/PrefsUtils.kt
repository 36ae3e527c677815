/*
 * Keeps two device flags, hidden ads and onboarding seen, in the private preferences file
 * cylario_prefs; both read false until written, and PrefUtilsKeeper lets a holder expose the
 * shared instance.
 */
package com.cylario.core.prefs

import android.content.Context

/**
 * The app's own settings, kept in shared preferences.
 */
class PrefsUtils(context: Context) {

    private val preferences = context.getSharedPreferences("cylario_prefs", Context.MODE_PRIVATE)

    /**
     * apply() changes the in-memory value at once and writes it to disk in the background.
     */
    fun setHideGoogleAds(hide: Boolean) = preferences.edit().putBoolean(HIDE_GOOGLE_ADS, hide).apply()

    fun isHideGoogleAds(): Boolean = preferences.getBoolean(HIDE_GOOGLE_ADS, false)

    fun isOnboardingShown(): Boolean = preferences.getBoolean(ONBOARDING_SHOWN, false)

    fun setOnboardingShown() = preferences.edit().putBoolean(ONBOARDING_SHOWN, true).apply()

    private companion object {
        const val HIDE_GOOGLE_ADS = "hide_google_ads"
        const val ONBOARDING_SHOWN = "onboarding_shown"
    }
}

interface PrefUtilsKeeper {
    var prefsUtils: PrefsUtils
}
