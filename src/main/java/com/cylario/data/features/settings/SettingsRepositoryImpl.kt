/*
 * Holds the chosen language code in shared preferences. setupLanguage seeds it once from the
 * device locale, keeping that language only if it is supported, and the getter falls back to
 * English until something is stored.
 */
package com.cylario.data.features.settings

import android.content.Context
import com.cylario.core.repositories.settings.SettingsRepository
import java.util.Locale

class SettingsRepositoryImpl(context: Context) : SettingsRepository {

    private val preferences = context.getSharedPreferences("cylario_settings", Context.MODE_PRIVATE)

    override fun getCurrentLanguage(): String = preferences.getString(LANGUAGE, null) ?: DEFAULT_LANGUAGE

    override fun setCurrentLanguage(language: String) = preferences.edit().putString(LANGUAGE, language).apply()

    override fun setupLanguage() {
        // The presence of the key decides, so a language the user already chose is never replaced.
        if (!preferences.contains(LANGUAGE)) {
            val deviceLanguage = Locale.getDefault().language
            preferences.edit()
                .putString(LANGUAGE, if (deviceLanguage in SUPPORTED_LANGUAGES) deviceLanguage else DEFAULT_LANGUAGE)
                .apply()
        }
    }

    private companion object {
        const val LANGUAGE = "language"
        const val DEFAULT_LANGUAGE = "en"
        val SUPPORTED_LANGUAGES = listOf("en", "it")
    }
}
