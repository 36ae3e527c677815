package com.cylario.home.utils

import android.view.View
import com.cylario.core.prefs.PrefsUtils
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class AdsUtils {
    /** Loads the ad view's ad, unless the fan's consent hides Google's ads: then the view is hidden. */
    fun loadAdRequest(adView: AdManagerAdView, prefs: PrefsUtils) {
        if (prefs.isHideGoogleAds()) {
            adView.visibility = View.GONE
        } else {
            adView.loadAd(AdManagerAdRequest.Builder().build())
        }
    }
}
