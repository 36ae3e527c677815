package com.galvimex.coreui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.cylario.core.utils.ResourceProvider
import com.cylario.core.utils.UIMessenger
import com.cylario.core.utils.WebUtils

class ResourceProviderImpl(private val context: Context) : ResourceProvider {
    override fun getString(id: Int): String = context.getString(id)
    override fun getColor(id: Int): Int = ContextCompat.getColor(context, id)
}

/** The messages the current activity shows, as a snackbar or a toast. */
class UIMessengerImpl(@Suppress("unused") private val context: Context) : UIMessenger {
    val snackMessage = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()
}

/** Opens links in the device's browser. */
class WebUtilsImpl(@Suppress("unused") private val context: Context) : WebUtils {
    override fun openCustomTab(activity: Activity, url: String) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
