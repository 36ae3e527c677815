/*
 * Builds localized display labels for match rounds from ResourceProvider strings and classifies
 * rounds as play-off or knockout. The string-based mapFrom matches raw round names against the
 * companion constants. The enum-based mapFrom switches on SoccerRoundTypeEntity and falls back to
 * rules that depend on the squad type. mapPlayOff and the Boolean mapFrom give the
 * classifications.
 */
package com.galvimex.coreui.mappers

import com.cylario.core.SquadType
import com.cylario.core.repositories.squad.mappers.RoundNameMapper
import com.cylario.core.utils.ResourceProvider
import com.galvimex.coreui.R
import com.galvimex.domainmodels.soccer.SoccerRoundTypeEntity

class RoundNameMapperImpl(private val resourceProvider: ResourceProvider) :
    RoundNameMapper {

    /**
     * Regular matches, and matches with no round name, get a match-day label. For example,
     * matchDay 5 gives the match-day string, a space, and "5", while matchDay 0 gives "". Other
     * matches have their known stage names mapped to labels, and unknown names are returned
     * unchanged.
     */
    override fun mapFrom(matchType: String?, roundName: String?, matchDay: Int): String {
        return if (roundName.isNullOrEmpty() || (MATCH_TYPE_REGULAR == matchType)) {
            if (matchDay > 0) "${resourceProvider.getString(R.string.squad_match_day)} $matchDay" else ""
        } else {
            // Stage names must match the constants exactly, including case.
            when (roundName) {
                STAGE_SEMI_FINAL -> resourceProvider.getString(R.string.squad_match_semifinal)
                STAGE_FINAL -> resourceProvider.getString(R.string.squad_match_final)
                STAGE_ROUND_32 -> resourceProvider.getString(R.string.squad_match_round_of_32)
                STAGE_ROUND_16 -> resourceProvider.getString(R.string.squad_match_round_of_16)
                STAGE_QUARTER_FINAL -> resourceProvider.getString(R.string.squad_match_quaterfinal)
                STAGE_ROUND -> if (matchDay > 0)
                    // Here the number is appended with no space, unlike the match-day label.
                    resourceProvider.getString(R.string.squad_match_round) + matchDay
                else
                    resourceProvider.getString(R.string.squad_match_round)
                else -> roundName
            }
        }
    }

    /**
     * Any value other than "Regular", including null, counts as a play-off.
     */
    override fun mapPlayOff(matchType: String?): Boolean {
        return MATCH_TYPE_REGULAR != matchType
    }

    /**
     * Returns true only for final, semi-final and quarter-final; the rounds of 16 and 32 give
     * false.
     */
    override fun mapFrom(roundType: SoccerRoundTypeEntity): Boolean =
        (roundType == SoccerRoundTypeEntity.FINAL) ||
                (roundType == SoccerRoundTypeEntity.SEMI_FINAL) ||
                (roundType == SoccerRoundTypeEntity.QUARTER_FINAL)

    override fun mapFrom(
        roundType: SoccerRoundTypeEntity,
        roundName: String?,
        matchDay: Int?,
        squadType: SquadType?
    ): String {
        // A null matchDay becomes 0, so it never produces a numbered label.
        val intMatchDay = matchDay ?: 0
        return if (roundType == SoccerRoundTypeEntity.FINAL) {
            resourceProvider.getString(R.string.squad_match_final)
        } else if (roundType == SoccerRoundTypeEntity.SEMI_FINAL) {
            resourceProvider.getString(R.string.squad_match_semifinal)
        } else if (roundType == SoccerRoundTypeEntity.QUARTER_FINAL) {
            resourceProvider.getString(R.string.squad_match_quaterfinal)
        } else if (roundType == SoccerRoundTypeEntity.ROUND) {
            if (intMatchDay > 0) resourceProvider.getString(R.string.squad_match_round) + intMatchDay
            else resourceProvider.getString(R.string.squad_match_round)
        } else if (roundType == SoccerRoundTypeEntity.STAGE_ROUND_16) {
            resourceProvider.getString(R.string.squad_match_round_of_16)
        } else if (roundType == SoccerRoundTypeEntity.STAGE_ROUND_32) {
            resourceProvider.getString(R.string.squad_match_round_of_32)
        } else if (roundType == SoccerRoundTypeEntity.MATCH_DAY && intMatchDay > 0) {
            resourceProvider.getString(R.string.squad_match_day) + " " + intMatchDay
        } else {
            when (squadType) {
                SquadType.WOMEN -> {
                    if (intMatchDay > 0) {
                        resourceProvider.getString(R.string.squad_match_day) + " " + intMatchDay
                    } else ""
                }
                // For example, roundName "Group A" with day 3 gives "Group A - ", then the
                // match-day string, then " 3". A null roundName leaves only the match-day part.
                SquadType.YOUTH -> {
                    if (intMatchDay > 0) {
                        (roundName?.let { "$it - " } ?: "") + resourceProvider.getString(R.string.squad_match_day) + " $intMatchDay"
                    } else roundName ?: ""
                }
                else -> roundName ?: ""
            }
        }
    }

    companion object {
        /**
         * MATCH_TYPE_REGULAR and STAGE_ROUND are public so that other code can compare against
         * them, while the remaining stage names stay private.
         */
        const val MATCH_TYPE_REGULAR = "Regular"

        const val STAGE_ROUND = "Round"
        private const val STAGE_SEMI_FINAL = "Semi-Finals"
        private const val STAGE_FINAL = "Final"
        private const val STAGE_QUARTER_FINAL = "Quarter-Finals"
        private const val STAGE_ROUND_32 = "Round of 32"
        private const val STAGE_ROUND_16 = "Round of 16"
    }
}
