/*
 * Drives the consent banner inside a Robolectric activity. The repository shows the banner as a
 * fragment tagged OT_BANNER, and a tap finds a TextView among the banner's top-level views by its
 * label. Every lookup and tap idles the main looper first, so fragment commits and click handlers
 * have run. Each check reads back two settings: whether analytics tracking is on and whether
 * Google ads are hidden.
 */
package com.cylario.data.features.onetrust

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cylario.core.analytics.Analytics
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.data.DataLayerTest
import com.galvimex.coreui.analytics.AnalyticsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OneTrustRepositoryImplTest : DataLayerTest() {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The looper is idled before the lookup so that a pending add or removal of the banner has
     * already been applied.
     */
    private fun banner() = activity.supportFragmentManager.also { shadowOf(Looper.getMainLooper()).idle() }.findFragmentByTag("OT_BANNER")

    private fun tap(text: String) {
        // Only the banner's direct children are searched, so a label nested deeper in its layout
        // would not be found.
        val views = (banner()!!.requireView() as ViewGroup).let { group -> (0 until group.childCount).map(group::getChildAt) }
        views.first { it is TextView && it.text == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pair of tracking enabled and Google ads hidden.
     */
    private fun settings() = (get<Analytics>() as AnalyticsImpl).isTrackingEnabled to get<PrefsUtils>().isHideGoogleAds()

    @Test
    fun acceptingAllTurnsTrackingAndAdsOnAndClosesTheBanner() {
        val oneTrust = get<OneTrustRepository>()
        oneTrust.initOneTrust()
        oneTrust.showOneTrust(activity, false)
        // Before any choice, tracking is off and ads are not hidden.
        assertEquals(false to false, settings())
        tap("Accept all")
        assertEquals(true to false, settings())
        assertNull(banner())

        // Once a choice has been made, a normal call shows no banner; passing true forces it open
        // again.
        oneTrust.showOneTrust(activity, false)
        assertNull(banner())
        oneTrust.showOneTrust(activity, true)
        assertEquals(View.VISIBLE, banner()!!.requireView().visibility)
        // Rejecting all afterwards withdraws both.
        tap("Reject all")
        assertEquals(false to true, settings())
    }

    @Test
    fun eachPurposeSwitchesItsOwnSetting() {
        get<OneTrustRepository>().showOneTrust(activity, false)
        // Performance switches tracking on here and off again further down, while two taps on
        // Functional leave ads hidden.
        tap("Performance")
        assertEquals(true to false, settings())
        tap("Functional")
        tap("Functional")
        assertEquals(true to true, settings())
        tap("Performance")
        assertEquals(false to true, settings())
        tap("Reject all")
        // Reject all gives tracking off and ads hidden, the state already reached, and it closes
        // the banner.
        assertEquals(false to true, settings())
        assertNull(banner())
    }
}
