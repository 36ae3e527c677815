/*
 * Checks the round name and match clock labels produced by the mappers taken from the data layer.
 * RoundNameMapper is tried for each round type and for the squad fallbacks of unknown rounds. It
 * is also tried through its string-typed overload and its two boolean checks. MatchTimeLabelMapper
 * is tried for each clock status, with and without added time.
 */
package com.galvimex.coreui.mappers

import com.cylario.core.SquadType
import com.cylario.core.repositories.squad.MatchTimeStatus
import com.cylario.core.repositories.squad.mappers.MatchTimeLabelMapper
import com.cylario.core.repositories.squad.mappers.RoundNameMapper
import com.cylario.data.DataLayerTest
import com.galvimex.domainmodels.soccer.SoccerRoundTypeEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class CoreUiMappersTest : DataLayerTest() {

    @Test
    fun roundNamesForEachRoundTypeAndEachSquadsFallback() {
        val mapper = get<RoundNameMapper>()
        // The round type picks the label and day 7 is used only where the label has a number. A
        // ROUND with a null day keeps "Round " with its trailing space.
        assertEquals(
            listOf("Final", "Semi-final", "Quarter-final", "Round 3", "Round ", "Round of 16", "Round of 32", "Matchday 7"),
            listOf(
                SoccerRoundTypeEntity.FINAL to 7, SoccerRoundTypeEntity.SEMI_FINAL to 7, SoccerRoundTypeEntity.QUARTER_FINAL to 7,
                SoccerRoundTypeEntity.ROUND to 3, SoccerRoundTypeEntity.ROUND to null, SoccerRoundTypeEntity.STAGE_ROUND_16 to 7,
                SoccerRoundTypeEntity.STAGE_ROUND_32 to 7, SoccerRoundTypeEntity.MATCH_DAY to 7
            ).map { (type, day) -> mapper.mapFrom(type, "Group A", day, SquadType.MEN) }
        )
        // For an unknown round, MEN falls back to the round name, WOMEN to the matchday or an
        // empty string when there is no day, and YOUTH joins name and matchday or uses the
        // matchday alone.
        assertEquals("Group A", mapper.mapFrom(SoccerRoundTypeEntity.UNKNOWN, "Group A", 2, SquadType.MEN))
        assertEquals("Matchday 2", mapper.mapFrom(SoccerRoundTypeEntity.UNKNOWN, "Group A", 2, SquadType.WOMEN))
        assertEquals("", mapper.mapFrom(SoccerRoundTypeEntity.UNKNOWN, "Group A", null, SquadType.WOMEN))
        assertEquals("Group A - Matchday 2", mapper.mapFrom(SoccerRoundTypeEntity.UNKNOWN, "Group A", 2, SquadType.YOUTH))
        assertEquals("Matchday 2", mapper.mapFrom(SoccerRoundTypeEntity.UNKNOWN, null, 2, SquadType.YOUTH))
        // With no squad, a MATCH_DAY round on day 0 gives an empty label.
        assertEquals("", mapper.mapFrom(SoccerRoundTypeEntity.MATCH_DAY, null, 0, null))

        // The day is 0 for a null name, 2 for "Round" and 4 otherwise. "Regular" gives a matchday
        // and ignores the name, "Cup" maps known names, and an unknown cup name such as "Knockout"
        // is kept.
        assertEquals(listOf("Matchday 4", "", "Semi-final", "Round 2", "Knockout"),
            listOf("Regular" to "Final", null to null, "Cup" to "Semi-Finals", "Cup" to "Round", "Cup" to "Knockout")
                .map { (type, name) -> mapper.mapFrom(type, name, if (name == null) 0 else if (name == "Round") 2 else 4) })
        // The single-argument overload is true for QUARTER_FINAL and false for ROUND.
        assertEquals(listOf(true, false), listOf(SoccerRoundTypeEntity.QUARTER_FINAL, SoccerRoundTypeEntity.ROUND).map { mapper.mapFrom(it) })
        // mapPlayOff is false only for "Regular"; "Cup" and null are both play-offs.
        assertEquals(listOf(false, true, true), listOf("Regular", "Cup", null).map { mapper.mapPlayOff(it) })
    }

    @Test
    fun clockLabelsWithAddedTime() {
        val mapper = get<MatchTimeLabelMapper>()
        // Minute 90 is used only when there is added time. LIVE with 0 added gives "67'", LIVE
        // with 3 added gives "90'+3", other statuses give fixed labels and FIXTURE gives none.
        assertEquals(
            listOf("67'", "90'+3", "HT", "FT", "PEN", ""),
            listOf(MatchTimeStatus.LIVE to 0, MatchTimeStatus.LIVE to 3, MatchTimeStatus.HALFTIME to 0, MatchTimeStatus.FINISHED to 0,
                MatchTimeStatus.SHOOTOUT to 0, MatchTimeStatus.FIXTURE to 0)
                .map { (status, added) -> mapper.mapFrom(status, if (added > 0) 90 else 67, added) }
        )
    }
}
