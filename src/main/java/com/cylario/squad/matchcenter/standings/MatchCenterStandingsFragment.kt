/*
 * Loads a competition's table and shows it as lines: the competition's name as a label, then one
 * formatted row per team. The competition comes as a serialized argument written by newInstance.
 */
package com.cylario.squad.matchcenter.standings

import android.os.Bundle
import android.view.View
import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.squad.R
import com.cylario.squad.views.LinesFragment
import com.galvimex.kotlin.extensions.withArguments
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/** The competition's table; without a competition there is none to show. */
class MatchCenterStandingsFragment : LinesFragment() {

    private val optaRepository: OptaRepository by inject()
    private var load: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or null competition stops here with an empty list, which LinesFragment shows
        // as its nothing-yet line.
        val competition = requireArguments().getSerializable(COMPETITION) as CompetitionEntity? ?: return show(emptyList())
        // Rows move to the main thread before show touches the views; a failed load also shows the
        // empty state.
        load = optaRepository.getStandings(competition.id).observeOn(AndroidSchedulers.mainThread()).subscribe({ rows ->
            show(listOf(competition.name to null) + rows.map {
                null to getString(R.string.standings_row, it.position, it.team.name, it.points)
            })
        }, { show(emptyList()) })
    }

    override fun onDestroyView() {
        // Disposing drops a load still running, so its callback never reaches a destroyed layout.
        load?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val COMPETITION = "competition"

        fun newInstance(competition: CompetitionEntity?) = MatchCenterStandingsFragment().withArguments { putSerializable(COMPETITION, competition) }
    }
}
