/*
 * Shows the launch screen: it applies the language setting, records any deep link from the
 * launching intent, and waits for the view model to signal that the home screen can open. Before
 * navigating, it compares the installed version code with the minimum and current versions from
 * the remote config. Depending on the result, it forces an update, offers an optional update, or
 * goes straight to MainActivity. The view model is registered as a lifecycle observer so it can
 * drive that signal, and every path to the home screen finishes this activity.
 */
package com.cylario.home.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProviders
import com.cylario.core.prefs.PrefUtilsKeeper
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.UpdateAppEntity
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.core.utils.DeepLinkUtils
import com.cylario.core.utils.getVersionCode
import com.cylario.home.MainActivity
import com.cylario.home.R
import com.cylario.home.databinding.ActivitySplashBinding
import com.galvimex.coreui.BaseActivity
import com.galvimex.coreui.utils.extensions.nonNullObserve
import org.koin.android.ext.android.inject

internal class SplashActivity : BaseActivity() {
    companion object {
        fun getLaunchIntent(context: Context) = Intent(context, SplashActivity::class.java)
    }

    private lateinit var bindings: ActivitySplashBinding
    private val configProvider: ConfigProvider by inject()
    private val deepLinksRepository: DeepLinksRepository by inject()
    private val prefsUtils: PrefsUtils by inject()
    private val settingsRepository: SettingsRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        setFlags()
        // When a deep link item is already stored, MainActivity is started and this activity
        // finished right away, though the rest of onCreate still runs.
        if (deepLinksRepository.getItem() != null) {
            openHomeScreen()
        }
        super.onCreate(savedInstanceState)
        settingsRepository.setupLanguage()
        (application as PrefUtilsKeeper).prefsUtils = prefsUtils
        val viewModel = ViewModelProviders.of(this)[SplashViewModel::class.java]
        // The raw data URI of the launching intent is handed to DeepLinkUtils along with the
        // repository, so the deep link is stored before any navigation.
        intent.dataString?.let {
            DeepLinkUtils.handleDeepLink(deepLinksRepository, it)
        }
        bindings = ActivitySplashBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // Only OPEN_HOME_SCREEN triggers the version check; any other command from the view model
        // is ignored here.
        viewModel.navigateLiveData.nonNullObserve(this) {
            if (it == SplashViewModel.Command.OPEN_HOME_SCREEN) {
                checkMinVersion(configProvider.config.updateAppEntity)
            }
        }
        lifecycle.addObserver(viewModel)
    }

    override fun onResume() {
        setFlags()
        super.onResume()
    }

    /**
     * Edge-to-edge layout is applied before super.onCreate and again on every resume.
     */
    private fun setFlags() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Worked cases with installed version 10: minVersion 12 gives the mandatory dialog; minVersion
     * 8 with currentVersion 11 gives the optional dialog; currentVersion 10 or lower goes straight
     * to the home screen.
     */
    private fun checkMinVersion(data: UpdateAppEntity?) {
        if (data == null) {
            // no data for check, just go to the next screen
            openHomeScreen()
            return
        }
        val minVersion = data.minVersion
        val currentVersion = data.currentVersion
        val appVersion = getVersionCode()

        when {
            // need to update
            appVersion < minVersion -> {
                // The mandatory dialog has no button that continues into the app. Cancelling or
                // failing to open the update URL finishes the activity. A successful launch of the
                // update URL leaves the splash in place.
                AlertDialog.Builder(this)
                    .setMessage(R.string.ns_app_update_mandatory)
                    .setPositiveButton(R.string.ns_app_update_action) { _, _ ->
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(data.updateUrl)
                                )
                            )
                        } catch (e: Exception) {
                            finish()
                        }
                    }
                    .setCancelable(true)
                    .setOnCancelListener { finish() }
                    .show()
            }
            // optional update
            appVersion < currentVersion -> {
                // The optional dialog cannot be cancelled, so the user has to choose update or
                // cancel. Cancel, or failing to open the URL, continues to the home screen.
                AlertDialog.Builder(this)
                    .setMessage(R.string.ns_app_update_available)
                    .setPositiveButton(R.string.ns_app_update_action) { _, _ ->
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(data.updateUrl)
                                )
                            )
                        } catch (e: Exception) {
                            openHomeScreen()
                        }
                    }
                    .setNegativeButton(R.string.ns_app_update_cancel) { _, _ -> openHomeScreen() }
                    .setCancelable(false)
                    .show()
            }
            // current version is actual
            else -> openHomeScreen()
        }
    }


    /**
     * This activity is finished after MainActivity starts, so pressing back from home does not
     * come back to the splash.
     */
    private fun openHomeScreen() {
        startActivity(MainActivity.getLaunchIntent(this))
        finish()
    }
}
