package com.cylario.core.prefs

import android.content.Context

/**
 * The app's own settings, kept in shared preferences.
 */
class PrefsUtils(context: Context) {

    private val preferences = context.getSharedPreferences("cylario_prefs", Context.MODE_PRIVATE)

    fun setHideGoogleAds(hide: Boolean) = preferences.edit().putBoolean(HIDE_GOOGLE_ADS, hide).apply()

    fun isHideGoogleAds(): Boolean = preferences.getBoolean(HIDE_GOOGLE_ADS, false)

    private companion object {
        const val HIDE_GOOGLE_ADS = "hide_google_ads"
    }
}

interface PrefUtilsKeeper {
    var prefsUtils: PrefsUtils
}
