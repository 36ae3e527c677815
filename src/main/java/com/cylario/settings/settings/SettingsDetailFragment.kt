/*
 * Shows a choice between Italian and English, a privacy row, and read-only lines with the app
 * version, network type and screen resolution. The language choice moves through a LiveData. The
 * stored value from the repository seeds it, and its observer checks the matching radio button.
 * When the user picks a language, the repository is written, the LiveData is updated and the
 * activity is recreated.
 */
package com.cylario.settings.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.core.utils.getNetworkType
import com.cylario.core.utils.getScreenResolution
import com.cylario.core.utils.getVersionName
import com.cylario.settings.R
import com.galvimex.coreui.fragments.BaseFragment
import org.koin.android.ext.android.inject

/** The app's language, the privacy choices, and what the app runs on. */
internal class SettingsDetailFragment : BaseFragment() {

    override val layoutId: Int = R.layout.settings_detail_fragment

    private val settingsRepository: SettingsRepository by inject()
    private val oneTrustRepository: OneTrustRepository by inject()
    /**
     * Mirrors the language code shown by the radio group; it is observed with the view's
     * lifecycle, so a recreated view checks the stored language again.
     */
    private val language = MutableLiveData<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val languages = view.findViewById<RadioGroup>(R.id.languages)
        // Any code other than "it", including an empty or unknown one, checks English.
        language.observe(viewLifecycleOwner, SettingsDetailObserverAdapter {
            languages.check(if (it == "it") R.id.languageItalian else R.id.languageEnglish)
        })
        // Seeds the observer with the stored language, so the radio group starts on the current
        // choice.
        language.value = settingsRepository.currentLanguage
        languages.setOnCheckedChangeListener { _, checkedId ->
            val chosen = if (checkedId == R.id.languageItalian) "it" else "en"
            // The observer's own check() can call this listener too. Without this comparison, each
            // recreated screen would write the same language and recreate the activity again.
            if (chosen != settingsRepository.currentLanguage) {
                settingsRepository.currentLanguage = chosen
                language.value = chosen
                // Activities take the language when their resources are made again.
                requireActivity().recreate()
            }
        }
        // The privacy row passes the current activity and true to the repository, which decides
        // what to show.
        view.findViewById<View>(R.id.privacy).setOnClickListener { oneTrustRepository.showOneTrust(requireActivity(), true) }

        val context = requireContext()
        // The permission is only checked here, never requested. Without READ_PHONE_STATE, the
        // network line shows the unknown-network string and the network type is never read.
        val canReadNetwork = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        view.findViewById<TextView>(R.id.version).text = getString(R.string.settings_version, context.getVersionName())
        view.findViewById<TextView>(R.id.network).text =
            getString(R.string.settings_network, if (canReadNetwork) context.getNetworkType() else getString(R.string.settings_network_unknown))
        view.findViewById<TextView>(R.id.resolution).text = getString(R.string.settings_resolution, context.getScreenResolution())
    }

    companion object {
        /**
         * Takes no arguments: everything the screen shows comes from the repositories and the
         * context when the view is created.
         */
        fun newInstance() = SettingsDetailFragment()
    }
}
