package com.galvimex.trivia2.base.coreui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class CoreUiUtils {
    /** Opens url in the app that shows web pages. */
    fun openUrl(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
