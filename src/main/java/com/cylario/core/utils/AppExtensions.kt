/*
 * Extension functions on Context that report app and device details as plain values: the app's own
 * version code and name from PackageManager, the current cellular network as a display label, and
 * the screen size in pixels.
 */
package com.cylario.core.utils

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Returns 0 when the package lookup throws, so callers always get a number.
 */
fun Context.getVersionCode(): Int {
    return try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        packageInfo.versionCode
    } catch (e: Exception) {
        0
    }
}

/**
 * Falls back to an empty string if the package lookup throws.
 */
fun Context.getVersionName(): String {
    return try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        packageInfo.versionName
    } catch (e: Exception) {
        ""
    }
}

/**
 * Groups TelephonyManager network type constants into labels; NETWORK_TYPE_UNKNOWN gets its own
 * label and any value not listed below is reported as "4G+".
 */
fun Context.getNetworkType(): String {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return when (telephonyManager.networkType) {
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_IDEN -> "2G"

        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_UMTS -> "3G"

        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA -> "H (3G+)"

        TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS"
        TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE"
        TelephonyManager.NETWORK_TYPE_GSM -> "GSM"

        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "H+ (3G++)"

        TelephonyManager.NETWORK_TYPE_LTE,
        TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"

        TelephonyManager.NETWORK_TYPE_UNKNOWN -> "Unknown network"
        else -> "4G+"
    }
}

/**
 * Width comes first, so a 1080 by 2400 pixel display gives "1080 x 2400".
 */
fun Context.getScreenResolution(): String {
    val metrics = resources.displayMetrics
    val width = metrics.widthPixels
    val height = metrics.heightPixels

    return "$width x $height"
}
