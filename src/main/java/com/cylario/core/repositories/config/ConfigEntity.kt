package com.cylario.core.repositories.config

import com.cylario.core.SquadType
import com.cylario.core.repositories.drawermenu.MenuItemEntity
import java.io.Serializable

/**
 * The remote config: the drawer's sections, each squad's team and competitions, and the app's
 * version gate.
 */
class ConfigEntity(
    val menuItems: List<MenuItemEntity> = emptyList(),
    val triviaGateEnable: Boolean = false,
    val updateAppEntity: UpdateAppEntity? = null,
    val squads: List<SquadEntity> = emptyList(),
    val teamNames: List<TeamEntity> = emptyList(),
    val storeUrl: String? = null
) {
    fun getHomeTeamId(squadType: SquadType): String = squad(squadType)?.homeTeamId.orEmpty()

    fun getCompetitions(squadType: SquadType): List<CompetitionEntity> = squad(squadType)?.competitions.orEmpty()

    private fun squad(squadType: SquadType) = squads.firstOrNull { it.type == squadType }
}

class SquadEntity(
    val type: SquadType,
    val homeTeamId: String,
    val competitions: List<CompetitionEntity> = emptyList()
)

/** The squad that plays the competition; the men's when no squad does. */
fun findSquadType(config: ConfigEntity, competitionId: String?): SquadType =
    config.squads.firstOrNull { squad -> squad.competitions.any { it.id == competitionId } }?.type ?: SquadType.MEN

data class CompetitionEntity(val id: String, val name: String, val seasonId: String? = null) : Serializable

/** The name the club gives a team, in place of the feed's. */
class TeamEntity(val id: String, val name: String)

/** Below minVersion the app must be updated; below currentVersion an update is offered. */
class UpdateAppEntity(val minVersion: Int, val currentVersion: Int, val updateUrl: String)

/** A text in English and Italian; another language, or a missing translation, falls back to English. */
class LocalizedString(val en: String? = null, val it: String? = null) : Serializable {
    fun getValue(language: String): String = (if (language == "it") it else null) ?: en.orEmpty()
}
