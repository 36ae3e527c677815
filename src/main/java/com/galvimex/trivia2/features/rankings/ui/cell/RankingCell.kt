/*
 * Binds one ranking entry into the ranking row layout. Its id joins position and name, so entries
 * that share both also share an id: position 3 with name "X" gives "ranking-3-X".
 */
package com.galvimex.trivia2.features.rankings.ui.cell

import android.view.View
import android.widget.TextView
import com.galvimex.trivia2.R
import com.galvimex.trivia2.features.rankings.ui.mapper.ScoreRankingUIMapper
import com.galvimex.trivia2.shared.features.rankings.domain.entity.RankingEntry
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.ItemDecoration

/** A contestant's place in a ranking: position, name and points. */
class RankingCell(entity: RankingEntry, decoration: ItemDecoration<Cell<*>>) :
    Cell<RankingEntry>("ranking-${entity.position}-${entity.name}", entity, R.layout.trivia_ranking_cell, decoration) {

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.position).text = data.position.toString()
        view.findViewById<TextView>(R.id.name).text = data.name
        // Points are formatted with ScoreRankingUIMapper's trivia_points string, using a new
        // mapper on each bind.
        view.findViewById<TextView>(R.id.points).text = ScoreRankingUIMapper().map(view.context, data.score.points)
    }
}
