/*
 * One count per side, used for regular and shoot-out scores alike.
 */
package com.galvimex.domainmodels.common

data class ScoreEntity(val homeScore: Int, val awayScore: Int)
