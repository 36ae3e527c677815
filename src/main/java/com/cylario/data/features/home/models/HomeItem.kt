/*
 * Gson models of the home feed. The base holds the system block, whose id becomes the block id and
 * whose type helps pick ad layouts, plus the layout options; each subclass adds the fields of one
 * kind of item. Every field is nullable because the repository decides, field by field, whether an
 * item can be shown.
 */
package com.cylario.data.features.home.models

import com.cylario.core.repositories.config.LocalizedString
import com.cylario.core.repositories.squad.players.PlayerToWatchEntity
import com.google.gson.annotations.SerializedName

/**
 * An item of the home feed as the content server sends it; HomeItemDeserializer picks the subclass.
 */
abstract class HomeItem {
    val system: SystemInfo? = null

    @SerializedName("layout_type")
    val layoutType: LayoutTypeInfo? = null

    class SystemInfo(val id: String?, val type: String?)

    /** The layouts picked for the item; the first one counts. */
    class LayoutTypeInfo(val value: List<Option>?) {
        class Option(val name: String?)
    }
}

/**
 * Brings no fields of its own; its block starts with no match.
 */
class HomeMatchboxItem : HomeItem()

/**
 * The competition id must match one in the config, or the standings are dropped.
 */
class HomeStandingsItem(val competitionId: String?, val contentState: String?) : HomeItem()

class HomeSocialItem(val source: Source?, val url: String?) : HomeItem() {
    class Source(val name: String?)
}

class HomeAdManagerItem(val adUnitId: String?) : HomeItem()

/**
 * A pop-up is shown only when isActive is true and tag is present; a missing duration counts as 0.
 */
class HomePopUpAdItem(
    @SerializedName("is_active") val isActive: Boolean?,
    val tag: String?,
    val duration: Int?
) : HomeItem()

/**
 * Only title and isPremium are required when built in Kotlin, and premium counts only when the
 * flag is true.
 */
class HomeNewsItem(
    val title: String?,
    val isPremium: Boolean?,
    val subtitle: String? = null,
    val category: String? = null,
    val date: Long? = null,
    val imageUrl: String? = null,
    val body: String? = null,
    val shareUrl: String? = null
) : HomeItem()

class HomeQuoteItem(val imageUrl: String?) : HomeItem()

class HomeVideoItem(
    val title: String?,
    val isPremium: Boolean?,
    val dailyMotionId: String?,
    val category: String?,
    val imageUrl: String? = null,
    val date: Long? = null,
    val videoUrl: String? = null
) : HomeItem()

class HomePhotoGalleryItem(val title: String?, val isPremium: Boolean?, val date: Long? = null, val images: List<String>? = null) : HomeItem()

class HomeCtaItem(val url: String?, val isSso: Boolean?) : HomeItem()

class HomeAdItem(val url: String?) : HomeItem()

/** The club's template for a match: sponsors, tickets, live audio and the player to watch. */
class MatchDescriptionItem(
    val matchId: String?,
    val isPlayOff: Boolean?,
    val gameSponsorUrl: String?,
    val mvpSponsorUrl: String?,
    val showMatchReport: Boolean?,
    val matchProgramUrl: String?,
    val isTicketsButtonActive: Boolean?,
    val showTicketsPopup: Boolean?,
    val competitionId: String? = null,
    val playerToWatch: PlayerToWatchEntity? = null,
    val ticketsUrl: LocalizedString? = null,
    val ticketsMessage: LocalizedString? = null,
    val liveAudioUrl: LocalizedString? = null
) : HomeItem()
