// Stand-in for Google Mobile Ads' ad-manager view: an ad service is not rebuilt, so this plain view
// shows its ad unit in the slot's size as a placeholder and reports the ad loaded.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize

class AdManagerAdView(context: Context) : TextView(context) {

    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var adSize: AdSize? = null

    fun setAdSizes(vararg sizes: AdSize) {
        adSize = sizes.firstOrNull()
    }

    fun loadAd(request: AdManagerAdRequest) {
        val density = resources.displayMetrics.density
        adSize?.let {
            minWidth = (it.width * density).toInt()
            minHeight = (it.height * density).toInt()
        }
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
        text = "Ad · $adUnitId"
        post { adListener?.onAdLoaded() }
    }
}

/** Stand-in for Google Mobile Ads' ad request. */
class AdManagerAdRequest private constructor() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}
