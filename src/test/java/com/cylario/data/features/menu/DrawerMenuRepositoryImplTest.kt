/*
 * Checks that the drawer menu repository serves the items of the config that ConfigRepository
 * loaded, and that its drawer commands reach subscribers. The config is loaded first because the
 * menu comes from it. All three streams are subscribed before any command is sent, so each
 * recorded list holds exactly what those calls emitted. Each command shows up only on its own
 * stream.
 */
package com.cylario.data.features.menu

import com.cylario.core.analytics.Analytics
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.ConfigRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuAction
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.drawermenu.MenuId
import com.cylario.core.SquadType
import com.cylario.data.DataLayerTest
import com.galvimex.coreui.analytics.AnalyticsImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DrawerMenuRepositoryImplTest : DataLayerTest() {

    @Test
    fun servesTheLoadedConfigsMenuAndCarriesDrawerCommands() {
        get<ConfigRepository>().loadConfig().blockingAwait()
        // The women's home team id confirms that the loaded config, not a default, is in place
        // before the menu is read.
        assertEquals("t950", get<ConfigProvider>().config.getHomeTeamId(SquadType.WOMEN))
        val drawer = get<DrawerMenuRepository>()
        val items = drawer.getMenuItems().blockingGet()
        assertEquals(listOf("home", "news", "videos", "gallery", "men_team", "women_team", "shop", "trivia", "settings"), items.map { it.id })
        assertEquals("Notizie", items[1].title!!.getValue("it"))

        (get<Analytics>() as AnalyticsImpl).enableTracking(true)
        val actions = drawer.getDrawerMenuActions().test()
        val menus = drawer.getMenuToOpen().test()
        // Only setDrawerEnabled(false) is called below, so the leading true is the value this
        // stream emits on subscription.
        val enabled = drawer.isDrawerEnabled().test()
        drawer.openDrawer()
        drawer.closeDrawer()
        // An enum id and a raw string are both accepted, and both come out on the stream as the
        // plain string id.
        drawer.openMenuItem(MenuId.WOMEN_TEAM)
        drawer.openMenuItem("shop")
        drawer.setDrawerEnabled(false)
        // openMenuItem and setDrawerEnabled emit nothing here, so the actions stream has just the
        // open and the close.
        actions.assertValues(DrawerMenuAction.OPEN, DrawerMenuAction.CLOSE)
        menus.assertValues("women_team", "shop")
        enabled.assertValues(true, false)
        // Analytics resolves to one shared instance, so the tracking switched on above holds for
        // every user of it.
        assertTrue(get<Analytics>() === get<Analytics>())
    }
}
