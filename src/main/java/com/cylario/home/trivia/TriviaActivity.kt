/*
 * Hosts the trivia feature in a single container, filled with a fragment that the Trivia library
 * builds from the device id, the signed-in user's names, the current language and build-dependent
 * API settings. On creation it reads the pending deep link from the repository and opens either
 * the lobby or a specific quiz.
 */
package com.cylario.home.trivia

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.profile.DeviceRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.home.BuildConfig
import com.cylario.home.databinding.TriviaActivityBinding
import com.galvimex.coreui.BaseActivity
import com.galvimex.trivia2.Trivia

import org.koin.android.ext.android.inject
import org.koin.core.component.get

class TriviaActivity : BaseActivity() {

    private var _binding: TriviaActivityBinding? = null
    /**
     * Throws if used before onCreate inflates the layout, because the backing field is only set
     * there.
     */
    private val binding
        get() = requireNotNull(_binding)

    private val settingsRepository: SettingsRepository = get()
    private val profileRepository: ProfileRepository by inject()
    private val deviceRepository: DeviceRepository by inject()
    private val deepLinksRepository: DeepLinksRepository = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = TriviaActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /*
        * If deep link id is missing, empty or equals to default id ('home'), lobby screen is opened
        * */
        when (deepLinkItem?.id) {
            // These cases call with no quiz id, so null reaches Trivia.getFragment. Any other id,
            // such as "quiz42", is passed through as the quiz to open.
            null, "", "home" -> showTriviaFragment()

            else -> showTriviaFragment(quizId = deepLinkItem?.id)
        }
    }

    private fun showTriviaFragment(quizId: String? = null) {
        // Uses replace rather than add, so the container holds one trivia fragment. The names fall
        // back to empty strings when no account or user is loaded. The second-to-last flag is the
        // inverse of IS_TRIVIA_PROD, so it is true exactly when the staging API is selected.
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, Trivia.getFragment(
                deviceRepository.deviceId,
                profileRepository.account.value?.user?.firstName ?: "",
                profileRepository.account.value?.user?.lastName ?: "",
                if (BuildConfig.IS_TRIVIA_PROD) Trivia.Api.PROD else Trivia.Api.STAGING,
                settingsRepository.currentLanguage,
                "TRIVIA_APP_ID",
                "TRIVIA_API_TOKEN",
                !BuildConfig.IS_TRIVIA_PROD,
                quizId
            ))
            .commit()
    }

    /**
     * Read again on each access, so every use in onCreate sees the repository's current item.
     */
    private val deepLinkItem: DeepLinkEntity?
        get() = deepLinksRepository.item

    companion object {
        private const val STORE_LINK = "https://play.google.com/store/apps/details?id=com.app.cylario"

        /**
         * Carries no extras: the quiz to open comes from the deep link repository, not from the
         * intent.
         */
        fun getLaunchIntent(context: Context): Intent = Intent(context, TriviaActivity::class.java)
    }
}
