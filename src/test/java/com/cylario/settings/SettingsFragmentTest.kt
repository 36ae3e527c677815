/*
 * Tests the settings screen and its notification list. The screen has two tabs, consumes the
 * settings deep link and sends a drawer open action. Tapping a switch changes the stored
 * notification settings and the push tags, and the switches then follow what is stored. Fragments
 * are added to a bare activity's content view and committed at once, so their views exist as soon
 * as show returns.
 */
package com.cylario.settings

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuAction
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.settings.NotificationEntity.NotificationType
import com.cylario.core.repositories.settings.NotificationsRepository
import com.cylario.data.DataLayerTest
import com.cylario.settings.databinding.NotificationEditorialItemBinding
import com.cylario.settings.databinding.NotificationMatchItemBinding
import com.cylario.settings.notifications.NotificationFragment
import com.cylario.settings.settings.SettingsDetailFragment
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

class SettingsFragmentTest : DataLayerTest() {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when show returns.
     */
    private fun <T : androidx.fragment.app.Fragment> show(fragment: T): T = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    @Test
    fun showsItsTwoTabsSwitchesBetweenThemAndOpensTheDrawer() {
        // The deep link is set before the fragment is shown and is consumed after the Settings tab
        // opens.
        get<DeepLinksRepository>().item = DeepLinkEntity("cylario://settings", DeepLinkType.SETTINGS)
        val fragment = show(SettingsFragment())
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter != null }
        assertEquals(listOf("Notifications", "Settings"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(0, pager.currentItem)
        // The first child fragment is the Notifications tab.
        assertTrue(fragment.childFragmentManager.fragments.first() is NotificationFragment)

        pager.currentItem = 1
        // Selecting tab 1 creates its fragment at once; single() checks that there is exactly one.
        val detail = fragment.childFragmentManager.fragments.filterIsInstance<SettingsDetailFragment>().single()
        assertEquals("Version 1.0", detail.requireView().findViewById<TextView>(R.id.version).text.toString())
        assertNull(get<DeepLinksRepository>().item)

        // Subscribed before the tap so that the OPEN action is captured.
        val actions = get<DrawerMenuRepository>().getDrawerMenuActions().test()
        fragment.requireView().findViewById<android.view.View>(R.id.burgerIcon).performClick()
        actions.assertValues(DrawerMenuAction.OPEN)
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp")
    fun aSwitchStoresItsTopicAndTagAndTheMasterSetsItsChildren() {
        val repository = get<NotificationsRepository>()
        // Notification settings must exist before the fragment reads them.
        repository.setupNotificationsIfNeeded().blockingAwait()
        val fragment = show(NotificationFragment.newInstance())
        val recycler = fragment.contentView.contentRecyclerView
        // The order of the row ids is fixed: gallery, then the men's and the women's match
        // timelines.
        waitFor { recycler.childCount == 3 }
        assertEquals(listOf("GALLERY", "MATCH_TIMELINE", "WOMEN_MATCH_TIMELINE"), (0..2).map { fragment.adapter.getItem(it).id })
        fun holder(position: Int) = recycler.findViewHolderForAdapterPosition(position) as BindableViewHolder
        // The enabled types, read straight from the repository rather than from the switches.
        fun enabled() = repository.observeNotifications().blockingFirst().filter { it.isEnabled }.map { it.type }.toSet()

        (holder(0).bindings as NotificationEditorialItemBinding).switchNews.performClick()
        // Turning off the news switch disables NEWS and adds the tag for a push setting the user
        // has turned off.
        waitFor { NotificationType.NEWS !in enabled() }
        assertTrue("user_disabled_push_setting" in UAirship.shared().channel.tags)
        // The switch follows the stored setting once it arrives.
        waitFor { !(holder(0).bindings as NotificationEditorialItemBinding).main.isChecked }

        val women = holder(2).bindings as NotificationMatchItemBinding
        // The women's main switch turns off that row's child switches along with it.
        women.main.performClick()
        // The switches follow the stored settings once these arrive.
        waitFor { enabled().none { it.name.startsWith("WOMEN") } && !women.switchEvents.isChecked }
        assertEquals(listOf(false, false, false), listOf(women.timeline, women.switchGoals, women.switchEvents).map(SwitchCompat::isChecked))
        // Exactly four types are now off, and every other type stays enabled.
        assertEquals(NotificationType.values().size - 4, enabled().size)
    }
}
