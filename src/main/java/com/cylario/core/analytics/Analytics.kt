/*
 * Declares the app's analytics events, one call per tracked action, some carrying the news,
 * gallery or match being opened, plus enums naming the screen an action came from or the tab that
 * was picked.
 */
package com.cylario.core.analytics

import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.squad.MatchItem

interface Analytics {
    fun enableTracking(enabled: Boolean)
    fun trackBurgerClick()
    fun trackHomeContent(type: String?, layoutType: String)
    fun trackCartClick()
    fun trackNewsDetails(news: NewsEntity, source: NewsSource)
    fun trackGalleryDetails(source: GallerySource, gallery: MediaEntity)
    fun trackOnboardingSkip(page: String?)
    fun trackOnboardingNext(page: String?)
    fun trackLogin(source: LoginSourceScreen)
    fun trackSeeMore(category: String?)
    fun trackNotificationsChanged(tag: String, isEnabled: Boolean)
    fun trackPlayerDetails(tab: PlayerDetailsTab, playerName: String)
    /**
     * matchCenterType and source are the values MatchCenterArgs carries for analytics, and either
     * may be null.
     */
    fun trackMatchCenter(matchCenterType: String?, source: String?, match: MatchItem)
    fun trackMatchCenterTab(tabName: String?)
}

enum class GallerySource { HOME }

enum class NewsSource { HOME }

enum class VideoSource { HOME, NOTIFICATION }

/**
 * This is separate from the profile's LoginSource and names the screen where login was tapped.
 */
enum class LoginSourceScreen { ON_BOARDING, MENU }

enum class PlayerDetailsTab { STATISTICS, BIOGRAPHY }
