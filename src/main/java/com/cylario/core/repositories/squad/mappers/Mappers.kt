/*
 * Declares mappers that turn the feed's round and clock data into display labels and flags.
 */
package com.cylario.core.repositories.squad.mappers

import com.cylario.core.SquadType
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.galvimex.domainmodels.soccer.SoccerRoundTypeEntity

/**
 * Two overloads build the round's label: one from raw strings, and one from the feed's round type
 * with an optional squad.
 */
interface RoundNameMapper {
    fun mapFrom(matchType: String?, roundName: String?, matchDay: Int): String
    fun mapPlayOff(matchType: String?): Boolean
    /** Whether the round is a knock-out stage worth flagging. */
    fun mapFrom(roundType: SoccerRoundTypeEntity): Boolean
    fun mapFrom(roundType: SoccerRoundTypeEntity, roundName: String?, matchDay: Int?, squadType: SquadType?): String
}

interface MatchTimeLabelMapper {
    fun mapFrom(status: MatchTimeStatus, minute: Int, additionalMinutes: Int): String
}

/**
 * Declares no members.
 */
interface EventTypeMapper
