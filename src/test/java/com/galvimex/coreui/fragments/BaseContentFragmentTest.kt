/*
 * Hosts a small BaseRecyclerFragment whose view model hands out one SingleSubject per load. The
 * test decides when each load succeeds or fails, and checks which of loader, error and content the
 * container shows at each step. It also checks the pull-to-refresh state. A second test gives the
 * fragment's view a NavController with a no-op navigator and checks that the view model's
 * navigation commands move between two screens.
 */
package com.galvimex.coreui.fragments

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import com.cylario.data.DataLayerTest
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.views2.base.container.ContainerView
import com.galvimex.components.views2.content.IRecyclerContentView
import com.galvimex.coreui.R
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.IOException

class BaseContentFragmentTest : DataLayerTest() {

    class ListViewModel : BaseStateViewModel<List<Cell<*>>>() {
        /**
         * Each load adds its subject here, so index 0 is the first load and index 1 the refresh.
         */
        val loads = mutableListOf<SingleSubject<List<Cell<*>>>>()

        init {
            // Starts the first load as soon as the view model is made, so the loader shows before
            // any result.
            firstLoad()
        }

        override fun subscribeData(force: Boolean) =
            SingleSubject.create<List<Cell<*>>>().also { loads += it }.subscribeState(baseDataState, force)
    }

    class ListFragment : BaseRecyclerFragment() {
        override fun createViewModel() = ListViewModel()
        val listViewModel get() = viewModel as ListViewModel
    }

    /**
     * The fragment is added with commitNow when the test instance is built, so its view exists in
     * every test.
     */
    private val fragment = ListFragment()

    init {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Idles the main looper, then names the single visible view; single() fails if none or more
     * than one of the three is visible.
     */
    private fun shown(): String {
        shadowOf(Looper.getMainLooper()).idle()
        val container = fragment.requireView().findViewById<ContainerView>(R.id.containerView)
        return mapOf("loader" to container.loaderView as View, "error" to container.errorView, "content" to container.contentView as View)
            .filterValues { it.visibility == View.VISIBLE }.keys.single()
    }

    @Test
    fun showsLoaderThenContentThenTheErrorOfAFailedRefresh() {
        assertEquals("loader", shown())
        fragment.listViewModel.loads[0].onSuccess(listOf(Cell("a", "A", android.R.layout.simple_list_item_1)))
        assertEquals("content", shown())
        assertEquals(1, fragment.adapter.itemCount)

        val container = fragment.requireView().findViewById<ContainerView>(R.id.containerView)
        // A refresh keeps the old content visible and shows the refresh indicator, not the loader.
        container.refreshListener!!.invoke()
        assertEquals(true, (container.contentView as IRecyclerContentView).contentRefreshLayout!!.isRefreshing)
        assertEquals("content", shown())
        fragment.listViewModel.loads[1].onError(IOException("offline"))
        // A failed refresh replaces the loaded content with the error view, shows common_error
        // text and stops the indicator.
        assertEquals("error", shown())
        assertEquals(fragment.getString(R.string.common_error), (container.errorView as TextView).text.toString())
        assertEquals(false, (container.contentView as IRecyclerContentView).contentRefreshLayout!!.isRefreshing)
    }

    @Test
    fun aNavigationCommandOfTheViewModelNavigates() {
        val navController = NavController(fragment.requireContext())
        // The "screen" navigator returns the destination without doing anything, so only the
        // controller's back stack changes.
        navController.navigatorProvider.addNavigator("screen", object : Navigator<NavDestination>() {
            override fun createDestination() = NavDestination("screen")
            override fun navigate(destination: NavDestination, args: Bundle?, options: NavOptions?, extras: Extras?) = destination
            override fun popBackStack() = true
        })
        fun screen(id: Int) = NavDestination("screen").also { it.id = id }
        navController.graph = NavGraph(NavGraphNavigator(navController.navigatorProvider)).apply {
            // Action 100 exists only on destination 1 and leads to destination 2.
            addDestination(screen(1).apply { putAction(100, NavAction(2)) })
            addDestination(screen(2))
            startDestination = 1
        }
        // Attaching the controller to the fragment's view is what lets the fragment find it when
        // the view model emits a command.
        Navigation.setViewNavController(fragment.requireView(), navController)

        fragment.listViewModel.navigate(NavigationCommand.To(100, null))
        assertEquals(2, navController.currentDestination!!.id)
        fragment.listViewModel.navigate(NavigationCommand.To(100, null))
        // Destination 2 has no action 100, and the test expects the second command to leave the
        // current destination at 2.
        assertEquals(2, navController.currentDestination!!.id)
        fragment.listViewModel.navigate(NavigationCommand.Back)
        assertEquals(1, navController.currentDestination!!.id)
    }
}
