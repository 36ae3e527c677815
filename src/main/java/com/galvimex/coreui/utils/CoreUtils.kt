/*
 * Android-backed implementations of three core utilities. One reads resources from a context, one
 * posts messages to the main thread as one-shot events for the activity to show, and one opens
 * links in a custom tab with the app's toolbar colour.
 */
package com.galvimex.coreui.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.cylario.core.utils.ResourceProvider
import com.cylario.core.utils.UIMessenger
import com.cylario.core.utils.WebUtils

class ResourceProviderImpl(private val context: Context) : ResourceProvider {
    override fun getString(id: Int): String = context.getString(id)
    override fun getColor(id: Int): Int = ContextCompat.getColor(context, id)
}

/** Hands messages to the activity on screen, which shows them as a snackbar or a toast. */
class UIMessengerImpl(private val context: Context) : UIMessenger {
    val snackMessage = SingleLiveEvent<String>()
    val toastMessage = SingleLiveEvent<String>()

    /**
     * Posting on the main executor lets callers on any thread send a message, since setValue must
     * run on the main thread. SingleLiveEvent then delivers each message once, so it is not shown
     * again when the activity re-observes.
     */
    override fun showSnackMessage(message: String) = ContextCompat.getMainExecutor(context).execute { snackMessage.value = message }
    override fun showToastMessage(message: String) = ContextCompat.getMainExecutor(context).execute { toastMessage.value = message }
}

/** Opens links in a browser tab over the app, in the app's colours. */
class WebUtilsImpl(private val context: Context) : WebUtils {
    override fun openCustomTab(activity: Activity, url: String) =
        CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                androidx.browser.customtabs.CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, com.galvimex.coreui.R.color.app_black)).build()
            )
            .build()
            .launchUrl(activity, Uri.parse(url))
}
