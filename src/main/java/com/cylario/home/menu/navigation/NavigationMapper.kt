/*
 * Decides where each drawer entry or deep link leads. mapFromMenuItem picks an in-app navigation
 * graph, with arguments where the screen needs them, from the entry's type and, for team sections,
 * the id of the parent team entry. Only WEB leads to an external URL. mapFromDeepLink reduces a
 * deep link to a section type and sends it through mapFromMenuItem, so both paths share one set of
 * directions.
 */
package com.cylario.home.menu.navigation

import com.cylario.core.SquadType
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.drawermenu.MenuId
import com.cylario.core.repositories.drawermenu.MenuItemEntity
import com.cylario.core.repositories.drawermenu.MenuType
import com.cylario.home.R
import com.cylario.media.video.main.MainVideoFragmentArgs
import com.cylario.profile.ProfileNavFragmentArgs
import com.cylario.squad.players.PlayersFragmentArgs
import com.cylario.squad.rankings.RankingsFragmentArgs
import com.galvimex.coreui.navigation.MenuDirection
import com.galvimex.coreui.navigation.MenuDirection.External as ME
import com.galvimex.coreui.navigation.MenuDirection.Internal as MI

class NavigationMapper {

    fun mapFromMenuItem(menuItemEntity: MenuItemEntity, parentMenuId: String?): MenuDirection {
        return when (menuItemEntity.type) {
            MenuType.HOME -> MI(R.navigation.home_graph)
            MenuType.NEWS -> MI(R.navigation.news_graph)
            // The entry's own id is passed as the video screen's argument.
            MenuType.VIDEOS -> MI(R.navigation.video_graph, MainVideoFragmentArgs(menuItemEntity.id).toBundle())
            MenuType.GALLERY -> MI(R.navigation.gallery_graph)
            MenuType.SOCIAL -> MI(R.navigation.fake_graph)
            // Team sections pick their squad from parentMenuId: the men's team opens the graph
            // with no arguments, and a top-level entry (null parent) falls through to fake_graph.
            MenuType.SQUAD -> when (parentMenuId) {
                MenuId.MEN_TEAM.key -> MI(R.navigation.squad_graph)
                MenuId.WOMEN_TEAM.key -> MI(R.navigation.squad_graph, PlayersFragmentArgs(SquadType.WOMEN).toBundle())
                MenuId.YOUTH_TEAM.key -> MI(R.navigation.squad_graph, PlayersFragmentArgs(SquadType.YOUTH).toBundle())
                else -> MI(R.navigation.fake_graph)
            }
            // Only the men's team has a stats graph; any other parent opens fake_graph.
            MenuType.STATS -> when (parentMenuId) {
                MenuId.MEN_TEAM.key -> MI(R.navigation.team_stats_graph)
                else -> MI(R.navigation.fake_graph)
            }
            MenuType.TEAM -> MI(R.navigation.fake_graph)
            // Unlike squad, an unmatched or null parent here goes to home_graph rather than
            // fake_graph.
            MenuType.CALENDAR_RESULTS -> when (parentMenuId) {
                MenuId.MEN_TEAM.key -> MI(R.navigation.calendar_and_results_graph, RankingsFragmentArgs(SquadType.MEN, MenuType.CALENDAR_RESULTS, null).toBundle())
                MenuId.WOMEN_TEAM.key -> MI(R.navigation.calendar_and_results_graph, RankingsFragmentArgs(SquadType.WOMEN, MenuType.CALENDAR_RESULTS, null).toBundle())
                MenuId.YOUTH_TEAM.key -> MI(R.navigation.calendar_and_results_graph, RankingsFragmentArgs(SquadType.YOUTH, MenuType.CALENDAR_RESULTS, null).toBundle())
                else -> MI(R.navigation.home_graph)
            }
            // Uses the same graph as calendar, told to show standings by the MenuType in its
            // arguments.
            MenuType.STANDINGS -> when (parentMenuId) {
                MenuId.MEN_TEAM.key -> MI(R.navigation.calendar_and_results_graph, RankingsFragmentArgs(SquadType.MEN, MenuType.STANDINGS, null).toBundle())
                MenuId.WOMEN_TEAM.key -> MI(R.navigation.calendar_and_results_graph, RankingsFragmentArgs(SquadType.WOMEN, MenuType.STANDINGS, null).toBundle())
                MenuId.YOUTH_TEAM.key -> MI(R.navigation.calendar_and_results_graph, RankingsFragmentArgs(SquadType.YOUTH, MenuType.STANDINGS, null).toBundle())
                else -> MI(R.navigation.home_graph)
            }
            MenuType.SETTINGS -> MI(R.navigation.settings_graph)
            // The profile page, or the login page for a fan signed out.
            MenuType.PROFILE -> MI(R.navigation.profile_graph, ProfileNavFragmentArgs(null).toBundle())
            // This is the only external direction, and it carries the entry's url as given.
            MenuType.WEB -> ME(menuItemEntity.url)
            MenuType.UNKNOWN -> MI(R.navigation.home_graph)
            else -> MI(R.navigation.home_graph)
        }
    }

    /**
     * The section that opens what a deep link names: its screen then opens the item and lets the
     * link go. A match opens from home and the trivia in its own screen, so they have none.
     */
    fun mapFromDeepLink(deepLink: DeepLinkEntity): MI? = when (deepLink.type) {
        // Each non-null type is built into an entry with VIDEOS_MENU_ID and the men's team as
        // parent. For example, SCHEDULE opens calendar_and_results_graph with SquadType.MEN and
        // CALENDAR_RESULTS. None of these types is WEB, so the cast to MI holds.
        DeepLinkType.NEWS -> MenuType.NEWS
        DeepLinkType.VIDEO, DeepLinkType.PODCAST -> MenuType.VIDEOS
        DeepLinkType.GALLERY -> MenuType.GALLERY
        DeepLinkType.SCHEDULE -> MenuType.CALENDAR_RESULTS
        DeepLinkType.STANDINGS -> MenuType.STANDINGS
        DeepLinkType.SETTINGS -> MenuType.SETTINGS
        DeepLinkType.LOGIN -> MenuType.PROFILE
        DeepLinkType.MATCH, DeepLinkType.TRIVIA -> null
    }?.let { mapFromMenuItem(MenuItemEntity(VIDEOS_MENU_ID, it), MenuId.MEN_TEAM.key) as MI }

    /**
     * Used as the id of every entry built from a deep link, though only the VIDEOS branch reads
     * the id.
     */
    private companion object {
        /** The video section a video deep link opens in. */
        const val VIDEOS_MENU_ID = "videos"
    }

}
