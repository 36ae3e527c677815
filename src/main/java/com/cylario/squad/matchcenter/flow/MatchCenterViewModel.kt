/*
 * Drives the match centre for one match. subscribeData loads the match, then the competition table
 * if there is one, and builds an ActiveMatchUi from the header, the raw match and both teams'
 * place lines. Each success sets tabs from the match status, but only when the list differs, so a
 * refresh of the same status doesn't post it again. init also starts two side loads held in loads:
 * the squad's finished matches involving teamId, and the match's content. Both side loads ignore
 * errors and leave their LiveData unset.
 */
package com.cylario.squad.matchcenter.flow

import androidx.lifecycle.MutableLiveData
import com.cylario.core.SquadType
import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.kentico.MatchContentEntity
import com.cylario.core.repositories.squad.MatchItem
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.core.repositories.squad.matchcenter.MatchCenterTab
import com.cylario.core.repositories.squad.matchcenter.MatchCenterTab.Type
import com.cylario.squad.matchcenter.flow.mapper.MatchCenterStandingsMapper
import com.cylario.squad.matchcenter.flow.mapper.MatchUiMapper
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/**
 * A match centre: the match with the teams' places, the tabs it has, the club's other results and
 * the match's content.
 */
class MatchCenterViewModel(
    private val matchId: String,
    private val competition: CompetitionEntity?,
    private val teamId: String,
    private val squadType: SquadType
) : BaseStateViewModel<ActiveMatchUi>() {

    private val optaRepository: OptaRepository by inject()
    private val contentRepository: KenticoContentRepository by inject()
    private val matchUiMapper: MatchUiMapper by inject()
    private val standingsMapper: MatchCenterStandingsMapper by inject()
    /**
     * Holds the side loads started in init, apart from the base state's subscription, until
     * onCleared disposes them.
     */
    private val loads = CompositeDisposable()

    val tabs = MutableLiveData<List<MatchCenterTab>>()
    val results = MutableLiveData<List<MatchItem>>()
    val content = MutableLiveData<MatchContentEntity>()

    init {
        firstLoad()
        // Keeps only finished matches where teamId played on either side; a finished match between
        // two other teams is dropped.
        loads.add(optaRepository.getMatches(squadType).observeOnMain().subscribe({ matches ->
            results.value = matches.filter { it.status == MatchStatus.FINISHED && teamId in listOf(it.homeTeam.id, it.awayTeam.id) }
        }, {}))
        loads.add(contentRepository.getMatchContent(matchId).observeOnMain().subscribe({ content.value = it }, {}))
    }

    /**
     * With no competition, or when the table fails, the table is empty and both place lines are
     * null; a failed match load still fails the whole chain.
     */
    override fun subscribeData(force: Boolean): Disposable = optaRepository.getMatch(matchId)
        .flatMap { match ->
            val table = competition?.let { optaRepository.getStandings(it.id).onErrorReturnItem(emptyList()) } ?: Single.just(emptyList())
            // Rows are matched by team id, so a team missing from the table gets a null place
            // line.
            table.map { rows ->
                ActiveMatchUi(
                    matchUiMapper.mapFrom(match),
                    match,
                    standingsMapper.mapStandings(rows.find { it.team.teamId == match.homeTeam.id }),
                    standingsMapper.mapStandings(rows.find { it.team.teamId == match.awayTeam.id })
                )
            }
        }
        .observeOnMain()
        .doOnSuccess { match -> tabsOf(match.matchItem.status).takeIf { it != tabs.value }?.let { tabs.value = it } }
        .subscribeState(baseDataState, force)

    /** Before the match, what it has already; during it, all but the highlights; after it, all. */
    private fun tabsOf(status: MatchStatus): List<MatchCenterTab> = when (status) {
        // Postponed matches get the same tabs as matches that haven't started.
        MatchStatus.PRE_MATCH, MatchStatus.POSTPONED -> listOf(Type.MATCH_INFO, Type.NEWS, Type.VIDEOS, Type.RESULTS, Type.STANDINGS)
        // The filter keeps the enum's declaration order, so live tabs are every tab in that order
        // except the highlights tab.
        MatchStatus.LIVE -> Type.values().filter { it != Type.HIGHLIGHTS }
        // Abandoned matches get every tab, as finished ones do.
        MatchStatus.FINISHED, MatchStatus.ABANDONED -> Type.values().toList()
    }.map(::MatchCenterTab)

    override fun onCleared() {
        // Stops the two side loads before the base class clears its own state.
        loads.dispose()
        super.onCleared()
    }
}
