/*
 * Starts the OneTrust consent SDK, shows its banner, and turns the user's consent choices into app
 * settings. initOneTrust starts the SDK with the current language code in upper case. showOneTrust
 * creates an SDK instance for the given activity, attaches a listener, and then shows the banner.
 * Listener callbacks pass through acceptAll, rejectAll or a per-category setup. Performance
 * consent switches analytics tracking, and functional consent controls whether Google ads are
 * hidden. Dismissal callbacks remove leftover banner fragments from the activity's fragment
 * manager.
 */
package com.cylario.data.features.onetrust

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.cylario.core.analytics.Analytics
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.core.repositories.settings.SettingsRepository
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

class OneTrustRepositoryImpl(private val application: Application,
                             private val settingsRepository: SettingsRepository,
                             private val analytics: Analytics,
                             private val prefsUtils: PrefsUtils
) : OneTrustRepository {

    companion object {
        const val COOKIES_TECHNICAL = "C0001"
        const val COOKIES_PERFORMANCE = "C0002"
        const val COOKIES_FUNCTIONAL = "C0003"
        const val COOKIES_PROFILING = "C0004"
        const val COOKIES_SOCIAL_MEDIA = "C0005"
        const val COOKIES_STATISTICAL = "C0007"
        const val COOKIES_MARKETING = "C0008"
    }

    override fun initOneTrust(){
        val sdk = OTPublishersHeadlessSDK(application)
        Log.d("OneTrust", settingsRepository.getCurrentLanguage().uppercase())
        // Both result callbacks are empty, so nothing here reacts to a successful or failed start.
        sdk.startSDK("cdn.cookielaw.org", "YOUR_ONETRUST_APP_ID", settingsRepository.getCurrentLanguage().uppercase(), null, object: OTCallback {
            override fun onSuccess(response: OTResponse) {}
            override fun onFailure(response: OTResponse) {}
        })

        OTPublishersHeadlessSDK.enableOTSDKLog(5)
    }

    override fun showOneTrust(activity: Activity, isForce: Boolean){
        val sdk = OTPublishersHeadlessSDK(activity)
        // The activity must be an AppCompatActivity. Any other Activity makes this cast, and the
        // ones in the dismissal callbacks, throw ClassCastException.
        sdk.setupUI(activity as AppCompatActivity, 0)

        // The listener is attached to the instance created just above, so it receives events only
        // from UI shown through that instance.
        sdk.addEventListener(object : OTEventListener() {
            override fun onPreferenceCenterPurposeConsentChanged(key: String?, value: Int){
                // Any nonzero value counts as granted. For example, key COOKIES_PERFORMANCE with
                // value 1 enables tracking, and value 0 disables it. Keys other than performance
                // and functional are ignored.
                if(key == COOKIES_PERFORMANCE){
                    this@OneTrustRepositoryImpl.setupPerformance(value != 0)
                }else if(key == COOKIES_FUNCTIONAL){
                    this@OneTrustRepositoryImpl.setupFunctional(value != 0)
                }
            }

            override fun onPreferenceCenterPurposeLegitimateInterestChanged(key: String?, value: Int) {
                Log.d("tttt", "onPreferenceCenterPurposeLegitimateInterestChanged " + key)
            }

            override fun allSDKViewsDismissed(uiType: String?) {
                // Both this callback and onHidePreferenceCenter clear banner fragments, so closing
                // either view leaves no banner fragment attached.
                this@OneTrustRepositoryImpl.hideBanner((activity as AppCompatActivity).supportFragmentManager)
            }

            override fun onHidePreferenceCenter() {
                this@OneTrustRepositoryImpl.hideBanner((activity as AppCompatActivity).supportFragmentManager)
            }

            override fun onBannerClickedAcceptAll() {
                this@OneTrustRepositoryImpl.acceptAll()
            }

            override fun onPreferenceCenterAcceptAll() {
                this@OneTrustRepositoryImpl.acceptAll()
            }

            override fun onBannerClickedRejectAll() {
                this@OneTrustRepositoryImpl.rejectAll()
            }

            override fun onHideBanner() {}

            override fun onHideVendorList() {}

            override fun onPreferenceCenterConfirmChoices() {}

            override fun onPreferenceCenterRejectAll() {
                this@OneTrustRepositoryImpl.rejectAll()
            }

            override fun onShowBanner(reason: OTUIDisplayReason?) {}

            override fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {}

            override fun onShowVendorList() {}

            override fun onVendorConfirmChoices() {}

            override fun onVendorListVendorConsentChanged(vendorId: String?, value: Int) {}

            override fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, value: Int) {}
        })

        // The banner is shown when the SDK reports that it should be, or whenever the caller
        // passes isForce true, even if the SDK says it is not needed.
        if(sdk.shouldShowBanner() || isForce) {
            sdk.showBannerUI(activity)
        }
    }

    /**
     * Accept and reject change only the performance and functional categories. Other consent
     * categories have no effect here.
     */
    private fun acceptAll() {
        this.setupPerformance(true)
        this.setupFunctional(true)
    }

    private fun rejectAll() {
        this.setupPerformance(false)
        this.setupFunctional(false)
    }

    // Removes any banner fragments the SDK left in the fragment manager
    private fun hideBanner(fragmentManager: FragmentManager){
        // Only fragments tagged OT_BANNER are matched. takeIf skips the transaction entirely when
        // none match, and all matches are removed in one commit, which runs asynchronously rather
        // than immediately.
        fragmentManager.fragments
                .filter { it.tag == "OT_BANNER" }
                .takeIf { it.isNotEmpty() }
                ?.let { fragmentList -> fragmentManager
                        .beginTransaction()
                        .apply { fragmentList.forEach { remove(it) } }
                        .commit()
                }
    }

    private fun setupPerformance(enabled: Boolean){
        analytics.enableTracking(enabled)
    }

    private fun setupFunctional(enabled: Boolean){
        // The flag is inverted: granting functional consent sets hide-ads to false, so ads are
        // shown. Rejecting it sets hide-ads to true.
        prefsUtils.setHideGoogleAds(!enabled)
    }

}
