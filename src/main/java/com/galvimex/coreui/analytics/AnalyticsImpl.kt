/*
 * Sends the app's analytics events to Airship as custom events, gated by a consent flag kept in
 * private shared preferences. Each public track method names one event and pairs it with its
 * parameters. The private track drops the whole event when tracking is off, drops each null
 * parameter, and turns the rest into strings. enableTracking writes the flag, and every event
 * reads it afresh, so a change takes effect at the next event.
 */
package com.galvimex.coreui.analytics

import android.content.Context
import com.cylario.core.analytics.Analytics
import com.cylario.core.analytics.GallerySource
import com.cylario.core.analytics.LoginSourceScreen
import com.cylario.core.analytics.NewsSource
import com.cylario.core.analytics.PlayerDetailsTab
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.squad.MatchItem
import com.urbanairship.analytics.CustomEvent

/**
 * Records each of the app's events as an Airship custom event, only while the user lets it track
 * (off until they consent).
 */
class AnalyticsImpl(context: Context) : Analytics {

    private val preferences = context.getSharedPreferences("cylario_analytics", Context.MODE_PRIVATE)

    /**
     * Defaults to false, so nothing is sent until enableTracking(true) has been stored.
     */
    val isTrackingEnabled: Boolean get() = preferences.getBoolean(TRACKING_ENABLED, false)

    /**
     * apply writes to disk in the background, but the in-memory preferences hold the new value at
     * once, so the very next track call obeys it.
     */
    override fun enableTracking(enabled: Boolean) = preferences.edit().putBoolean(TRACKING_ENABLED, enabled).apply()

    private fun track(event: String, vararg params: Pair<String, Any?>) {
        if (!isTrackingEnabled) return
        val builder = CustomEvent.newBuilder(event)
        // For example, trackOnboardingSkip(null) sends onboarding_skip with no page property, and
        // enabled true is sent as the string "true".
        params.forEach { (name, value) -> value?.let { builder.addProperty(name, it.toString()) } }
        builder.build().track()
    }

    override fun trackBurgerClick() = track("burger_click")
    override fun trackHomeContent(type: String?, layoutType: String) = track("home_content", "type" to type, "layout" to layoutType)
    override fun trackCartClick() = track("cart_click")
    override fun trackNewsDetails(news: NewsEntity, source: NewsSource) = track("news_details", "id" to news.id, "source" to source)
    override fun trackGalleryDetails(source: GallerySource, gallery: MediaEntity) = track("gallery_details", "id" to gallery.id, "source" to source)
    override fun trackOnboardingSkip(page: String?) = track("onboarding_skip", "page" to page)
    override fun trackOnboardingNext(page: String?) = track("onboarding_next", "page" to page)
    override fun trackLogin(source: LoginSourceScreen) = track("login", "source" to source)
    override fun trackSeeMore(category: String?) = track("see_more", "category" to category)
    override fun trackNotificationsChanged(tag: String, isEnabled: Boolean) = track("notifications", "tag" to tag, "enabled" to isEnabled)
    override fun trackPlayerDetails(tab: PlayerDetailsTab, playerName: String) = track("player_details", "tab" to tab, "player" to playerName)
    override fun trackMatchCenter(matchCenterType: String?, source: String?, match: MatchItem) =
        track("match_center", "type" to matchCenterType, "source" to source, "match" to match.id)
    override fun trackMatchCenterTab(tabName: String?) = track("match_center_tab", "tab" to tabName)

    private companion object {
        const val TRACKING_ENABLED = "tracking_enabled"
    }
}
