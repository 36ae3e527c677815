/*
 * A WebView fragment whose URL comes from a LocalizedString in its arguments. The string is
 * resolved for the current language and then formatted by ProfileRepository.
 */
package com.galvimex.coreui.fragments

import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.settings.SettingsRepository
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class SignOnWebViewFragment : WebViewFragment() {
    companion object {
        private const val URL = "url_value"
    }

    /**
     * get() resolves this repository when the fragment is constructed, unlike the lazy inject
     * below.
     */
    private val profileRepository: ProfileRepository = get()
    private val settingsRepository: SettingsRepository by inject()

    override val loadUrl: String
        get() {
            // This throws if the arguments are missing, and the cast fails if the value is absent
            // or is not a LocalizedString.
            val localizedUrl = requireArguments().getSerializable(URL) as LocalizedString
            return profileRepository.formatUrl(localizedUrl.getValue(settingsRepository.currentLanguage))
        }
}
