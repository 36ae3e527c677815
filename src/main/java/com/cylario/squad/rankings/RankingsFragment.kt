/*
 * Shows a squad's match calendar or a competition's table in one list, chosen by the menu type in
 * its arguments. The fragment builds RankingsViewModel through its own factory from the bundle.
 * The view model loads matches or standings from the match feed, maps them to RowCells and
 * publishes them through the base state; a match opens its match centre.
 */
package com.cylario.squad.rankings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgs
import com.cylario.core.SquadType
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.drawermenu.MenuType
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.core.repositories.squad.RankingsMatchEntity
import com.cylario.core.repositories.squad.matchcenter.MatchCenterArgs
import com.cylario.squad.R
import com.cylario.squad.matchcenter.flow.MatchCenterFragmentArgs
import com.cylario.squad.matchcenter.flow.mapper.MatchCenterStandingsMapper
import com.cylario.squad.matchcenter.flow.mapper.MatchUiMapper
import com.cylario.squad.rankings.calendar.models.RankingsMatchUI
import com.cylario.squad.views.RowCell
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.fragments.BaseRecyclerFragment
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/**
 * A squad's calendar or table, as the menu type says, and the competition of the table (the
 * squad's first when null) (hand-written Safe Args).
 */
data class RankingsFragmentArgs(val squadType: SquadType, val menuType: MenuType, val competitionId: String?) : NavArgs {
    fun toBundle() = Bundle().apply {
        putSerializable("squadType", squadType)
        putSerializable("menuType", menuType)
        putString("competitionId", competitionId)
    }

    companion object {
        /**
         * Missing values fall back to the men's squad and the calendar. A missing competition
         * stays null for standings to resolve.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RankingsFragmentArgs(
            bundle.getSerializable("squadType") as SquadType? ?: SquadType.MEN,
            bundle.getSerializable("menuType") as MenuType? ?: MenuType.CALENDAR_RESULTS,
            bundle.getString("competitionId")
        )
    }
}

/** The squad's matches, each opening its match centre, or its competition's table. */
class RankingsViewModel(private val args: RankingsFragmentArgs) : BaseStateViewModel<List<Cell<*>>>() {

    private val optaRepository: OptaRepository by inject()
    private val configProvider: ConfigProvider by inject()
    private val drawerMenuRepository: DrawerMenuRepository by inject()
    private val matchUiMapper: MatchUiMapper by inject()
    private val standingsMapper: MatchCenterStandingsMapper by inject()

    init {
        firstLoad()
    }

    /**
     * Any menu type other than STANDINGS shows the calendar.
     */
    override fun subscribeData(force: Boolean): Disposable =
        (if (args.menuType == MenuType.STANDINGS) standings() else calendar()).observeOnMain().subscribeState(baseDataState, force)

    /**
     * Each match becomes a row titled "Home - Away", with its date below and its score and status,
     * two spaces apart, at the end.
     */
    private fun calendar(): Single<List<Cell<*>>> = optaRepository.getMatches(args.squadType).map { matches ->
        matches.map { item ->
            val match = RankingsMatchUI(matchUiMapper.mapFrom(item), RankingsMatchEntity(item))
            RowCell(item.id, match, "${match.match.homeName} - ${match.match.awayName}", match.match.date, "${match.match.score}  ${match.match.status}").apply {
                // The match centre gets the match and competition ids, the "calendar" type, and
                // the squad's name as its source.
                onClickListener = {
                    val matchCenter = MatchCenterFragmentArgs(MatchCenterArgs(item.id, item.competitionId, matchCenterType = "calendar", source = args.squadType.name))
                    navigate(NavigationCommand.To(R.id.action_rankingsFragment_to_matchCenterFragment, matchCenter.toBundle()))
                }
            }
        }
    }

    private fun standings(): Single<List<Cell<*>>> {
        val config = configProvider.config
        // The args' competition wins, then the squad's first configured one. With neither, an
        // empty list returns without asking the feed.
        val competitionId = args.competitionId ?: config.getCompetitions(args.squadType).firstOrNull()?.id ?: return Single.just(emptyList())
        return optaRepository.getStandings(competitionId).map { rows ->
            standingsMapper.mapTable(competitionId, rows, listOf(config.getHomeTeamId(args.squadType))).map {
                RowCell(it.standing.team.teamId, it, "${it.standing.position}. ${it.standing.team.name}" + if (it.isHome) " ★" else "",
                    null, it.standing.points.toString())
            }
        }
    }

    fun openDrawer() = drawerMenuRepository.openDrawer()
}

class RankingsFragment : BaseRecyclerFragment() {

    override val layoutId: Int = R.layout.common_header_back_fragment

    /**
     * The factory runs only when this fragment has no view model yet; an absent bundle reads as
     * all defaults.
     */
    override fun createViewModel(): RankingsViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T = RankingsViewModel(RankingsFragmentArgs.fromBundle(arguments ?: Bundle())) as T
    }).get(RankingsViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { (viewModel as RankingsViewModel).openDrawer() }
    }
}
