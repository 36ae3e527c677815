package com.cylario.home.home.interactors.models

import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.kentico.MatchDescriptionEntity
import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.PreMatchItem
import com.cylario.core.repositories.squad.StandingEntity

/** The match block: the match, the teams' places, and the club's template for it. */
class HomeMatchEntity(
    val match: MatchItem,
    val homeStanding: StandingEntity?,
    val awayStanding: StandingEntity?,
    val description: MatchDescriptionEntity,
    val liveAudioUrl: String?
) : HomeItemEntity {
    val sponsorLogo get() = description.gameSponsorUrl
    val motmLogo get() = description.mvpSponsorUrl
    val isMatchReportVisible get() = description.showMatchReport

    /** The man-of-the-match vote runs once the match has started. */
    val manOfMatch get() = match.status == MatchStatus.LIVE || match.status == MatchStatus.FINISHED
}

/** The next match's block: the match with its preview, the teams' places, and the club's template. */
class HomePreMatchEntity(
    val prematch: PreMatchItem,
    val homeStandings: StandingEntity?,
    val awayStanding: StandingEntity?,
    val description: MatchDescriptionEntity
) : HomeItemEntity {
    val sponsorLogo get() = description.gameSponsorUrl
    val player get() = description.playerToWatch
    val matchProgramUrl get() = description.matchProgramUrl
    val isContentEnabled get() = description.isTicketsButtonActive
}
