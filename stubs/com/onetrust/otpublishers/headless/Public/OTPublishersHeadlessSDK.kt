// Stand-in for the OneTrust headless consent SDK, which is not served: a plain banner with
// accept-all, reject-all and the two purposes the app reads, driving the listener the app gives.
package com.onetrust.otpublishers.headless.Public

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

class OTPublishersHeadlessSDK(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences("ot_stub", Context.MODE_PRIVATE)

    /** Nothing is fetched: the banner's texts are built in. */
    fun startSDK(domainUrl: String, appId: String, languageCode: String, params: Any?, callback: OTCallback) {
        callback.onSuccess(OTResponse("OneTrust stand-in started for $appId ($languageCode)"))
    }

    fun setupUI(activity: AppCompatActivity, uiType: Int) = Unit

    fun addEventListener(listener: OTEventListener) {
        Companion.listener = listener
    }

    /** True until the user makes a choice in the banner. */
    fun shouldShowBanner(): Boolean = !preferences.getBoolean(CHOICE_MADE, false)

    fun showBannerUI(activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BannerFragment(), BANNER_TAG)
            .commit()
        listener?.onShowBanner(null)
    }

    internal fun recordChoice() = preferences.edit().putBoolean(CHOICE_MADE, true).apply()

    companion object {
        private const val CHOICE_MADE = "choice_made"
        const val BANNER_TAG = "OT_BANNER"
        internal var listener: OTEventListener? = null

        // This stub does nothing with the level, unlike OneTrust, where this call sets how much
        // the SDK logs.
        @JvmStatic
        fun enableOTSDKLog(level: Int) = Unit
    }

    class BannerFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = requireContext()
            val sdk = OTPublishersHeadlessSDK(context)
            fun purpose(text: String, id: String) = CheckBox(context).apply {
                this.text = text
                setOnCheckedChangeListener { _, checked -> listener?.onPreferenceCenterPurposeConsentChanged(id, if (checked) 1 else 0) }
            }
            fun choice(text: String, onClick: (OTEventListener) -> Unit) = Button(context).apply {
                this.text = text
                setOnClickListener {
                    sdk.recordChoice()
                    // The banner closes itself on a choice.
                    parentFragmentManager.beginTransaction().remove(this@BannerFragment).commit()
                    listener?.let(onClick)
                    listener?.onHideBanner()
                    listener?.allSDKViewsDismissed("banner")
                }
            }
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(0xFFFFFFFF.toInt())
                addView(TextView(context).apply { text = "We use cookies to measure the app and to show ads." })
                addView(purpose("Performance", "C0002"))
                addView(purpose("Functional", "C0003"))
                addView(choice("Accept all") { it.onBannerClickedAcceptAll() })
                addView(choice("Reject all") { it.onBannerClickedRejectAll() })
            }
        }
    }
}

interface OTCallback {
    fun onSuccess(response: OTResponse)
    fun onFailure(response: OTResponse)
}
