/*
 * Gives activities Resources in the language held by SettingsRepository.currentLanguage and
 * requests portrait orientation before creation. getResources caches one Resources object and
 * wraps it again with that language whenever the language in its configuration differs from the
 * setting, so a language change shows on the next lookup. Below API O, applyOverrideConfiguration
 * skips the override when the activity and application uiMode match. Subclasses may extend
 * requestScreenOrientation, which onCreate runs before super.onCreate.
 */
package com.galvimex.coreui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.cylario.core.repositories.settings.SettingsRepository
import com.galvimex.kotlin.extensions.wrapLocale
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.component.KoinComponent
import java.util.Locale

abstract class BaseActivity @JvmOverloads constructor(@LayoutRes layoutId: Int = 0) :
    AppCompatActivity(layoutId),
    KoinComponent {

    /**
     * Resolved from the Koin default scope when the activity object is constructed.
     */
    private val settingsRepository: SettingsRepository = getDefaultScope().get<SettingsRepository>()

    private var wrapperResources: Resources? = null

    @SuppressLint("NewApi")
    override fun getResources(): Resources {
        // The null check comes first so getLocaleLanguage, which dereferences wrapperResources,
        // only runs once a cached object exists.
        if (wrapperResources == null || getLocaleLanguage() != settingsRepository.currentLanguage) {
            wrapperResources = super.getResources()
            wrapperResources!!.wrapLocale(Locale(settingsRepository.currentLanguage))
        }
        return wrapperResources!!
    }

    private fun getLocaleLanguage(): String {
        // API 24 and above read the first entry of the locale list; older versions read the single
        // locale field.
        val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getSystemLocale(wrapperResources!!.configuration)
        } else {
            getSystemLocaleLegacy(wrapperResources!!.configuration)
        }
        return currentLocale.language
    }

    private fun getSystemLocaleLegacy(config: Configuration): Locale {
        return config.locale
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun getSystemLocale(config: Configuration): Locale {
        return config.locales.get(0)
    }

    @SuppressLint("NewApi")
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (resources.configuration.uiMode == applicationContext.resources.configuration.uiMode) {
                return
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the orientation is requested before the activity is
        // created.
        requestScreenOrientation()
        super.onCreate(savedInstanceState)
    }

    @CallSuper
    open fun requestScreenOrientation() {
        forcePortrait()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun forcePortrait() {
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ex: Exception) {
        }
    }
}
