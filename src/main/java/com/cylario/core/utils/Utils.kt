package com.cylario.core.utils

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

interface ResourceProvider {
    fun getString(@StringRes id: Int): String
    fun getColor(@ColorRes id: Int): Int
}

interface WebUtils {
    /** Opens url in a browser tab over the app. */
    fun openCustomTab(activity: Activity, url: String)
}

/** Shows short messages from anywhere in the app. */
interface UIMessenger {
    fun showSnackMessage(message: String)
    fun showToastMessage(message: String)
}

/** The HTTP inspector of debug builds. */
interface ChuckManager {
    val isChuckEnabled: Boolean
    fun openChuck()
}

data class AppbarCollapseValue(val offset: Int, val totalScrollRange: Int)

/** The width an image is asked for at. */
enum class ImageType(val width: Int) { PLAYER_BIG(720) }

/** The address of the image scaled to the type's width; null without an image. */
fun getImageUrl(image: String?, type: ImageType): String? =
    image?.takeIf { it.isNotEmpty() }?.let { "$it?w=${type.width}" }
