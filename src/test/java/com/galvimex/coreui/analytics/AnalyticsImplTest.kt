/*
 * Checks that the Analytics implementation sends events to the UAirship event list only while
 * tracking is on. The list size is taken first, so earlier events are skipped. Of four calls, only
 * the two made between enabling and disabling tracking must appear, with their names and
 * properties.
 */
package com.galvimex.coreui.analytics

import com.cylario.core.analytics.Analytics
import com.cylario.core.analytics.LoginSourceScreen
import com.cylario.data.DataLayerTest
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsImplTest : DataLayerTest() {

    @Test
    fun recordsEventsOnlyWhileTrackingIsOn() {
        val analytics = get<Analytics>()
        val recorded = UAirship.shared().analytics.events.size
        analytics.trackBurgerClick()
        analytics.enableTracking(true)
        analytics.trackLogin(LoginSourceScreen.MENU)
        analytics.trackSeeMore(null)
        analytics.enableTracking(false)
        analytics.trackCartClick()
        val events = UAirship.shared().analytics.events.drop(recorded)
        // The burger and cart clicks are missing because tracking was off, and a null see-more
        // argument gives an empty property map.
        assertEquals(listOf("login" to mapOf("source" to "MENU"), "see_more" to emptyMap()), events.map { it.eventName to it.properties })
    }
}
