/*
 * Shows the player's season statistics, one formatted line per figure, from the
 * PlayerDetailsViewModel of the parent fragment.
 */
package com.cylario.squad.players.details.stats

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cylario.squad.R
import com.cylario.squad.players.details.common.PlayerDetailsViewModel
import com.cylario.squad.views.LinesFragment

/** The player's season statistics. */
class PlayerStatFragment : LinesFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is fetched without a factory, so the parent must already have created it.
        // The observer is tied to the view's lifecycle and stops with the view.
        ViewModelProvider(requireParentFragment()).get(PlayerDetailsViewModel::class.java).player.observe(viewLifecycleOwner) { player ->
            val stat = player.stat ?: return@observe show(emptyList())
            // A player without stat shows the empty state; otherwise each resource string is
            // formatted with its figure into an unlabelled line.
            show(listOf(
                R.string.player_stat_matches to stat.matchesStats, R.string.player_stat_minutes to stat.playedMinutes,
                R.string.player_stat_goals to stat.goals.total, R.string.player_stat_assists to stat.goalsAssists,
                R.string.player_stat_shots to stat.shots.total, R.string.player_stat_shots_on_target to stat.shots.onGoal,
                R.string.player_stat_saves to stat.saves, R.string.player_stat_clean_sheets to stat.cleansheets,
                R.string.player_stat_yellow_cards to stat.cards.total, R.string.player_stat_red_cards to stat.cards.redCards
            ).map { (label, value) -> null to getString(label, value) })
        }
    }

    companion object {
        fun newInstance() = PlayerStatFragment()
    }
}
