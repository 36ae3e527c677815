// Stand-in for Google Mobile Ads' ad listener: told when an ad loads or fails.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() = Unit

    open fun onAdFailedToLoad(error: LoadAdError) = Unit
}

/** Stand-in for Google Mobile Ads' load error: why an ad did not load. */
class LoadAdError(val code: Int, val message: String)
