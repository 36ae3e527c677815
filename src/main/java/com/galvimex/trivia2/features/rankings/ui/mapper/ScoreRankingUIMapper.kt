/*
 * Formats a points count with the trivia_points string resource.
 */
package com.galvimex.trivia2.features.rankings.ui.mapper

import android.content.Context
import com.galvimex.trivia2.R

class ScoreRankingUIMapper {
    fun map(context: Context, points: Int): String = context.getString(R.string.trivia_points, points)
}
