package com.galvimex.trivia2.shared.features.settings.domain.repository

import android.content.SharedPreferences
import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopup
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopupFactory
import com.galvimex.trivia2.shared.features.settings.domain.entity.TriviaSettings

/** The trivia's settings, and the device's choice not to see the prizes pop-up again. */
class TriviaSettingsRepository(
    private val apiService: TriviaApiService,
    private val preferences: SharedPreferences,
    private val giftsPopupFactory: GiftsPopupFactory
) {
    suspend fun loadSettings(): TriviaSettings = apiService.getSettings()

    /** The pop-up of these settings' prizes; none once the device chose not to see it again, or without prizes. */
    fun giftsPopup(settings: TriviaSettings): GiftsPopup? =
        if (preferences.getBoolean(KEY_HIDE_GIFTS_POPUP, false) || settings.gifts.isEmpty()) null
        else giftsPopupFactory.create(settings.giftsPopupTitle, settings.termsAndConditionsUrl, settings.gifts, settings.giftsPopupDescription)

    fun doNotShowGiftsPopup() = preferences.edit().putBoolean(KEY_HIDE_GIFTS_POPUP, true).apply()

    private companion object {
        const val KEY_HIDE_GIFTS_POPUP = "hide_gifts_popup"
    }
}
