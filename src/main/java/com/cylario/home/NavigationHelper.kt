/*
 * Replaces the navigation host in nav_host_container with a new NavHostFragment built from a menu
 * direction's graph id and arguments. The new host is first added synchronously. A second
 * transaction then attaches it, makes it the primary navigation fragment and removes the old host.
 */
package com.cylario.home

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.Fade
import com.galvimex.coreui.fragments.FitNavHostFragment
import com.galvimex.coreui.navigation.MenuDirection

class NavigationHelper(private val childFragmentManager: FragmentManager) {

    private val currentFragment: NavHostFragment?
        get() = childFragmentManager.findFragmentById(R.id.nav_host_container) as? NavHostFragment

    fun navigateTo(menuDirection: MenuDirection.Internal) {
        // Throws if the container does not hold a NavHostFragment.
        val from = requireNotNull(currentFragment)
        val outFade = Fade(Fade.MODE_OUT).apply {
            duration = 300L
        }
        val inFade = Fade(Fade.MODE_IN).apply {
            duration = 300L
        }
        inFade.excludeTarget(R.id.toolbarContainer, true)
        outFade.excludeTarget(R.id.toolbarContainer, true)

        val toFragment = obtainNavHostFragment(menuDirection)
        // The old host is removed, so hosts do not pile up in the manager. The primary navigation
        // fragment is the new host.
        childFragmentManager.beginTransaction()
            .attach(toFragment)
            .setPrimaryNavigationFragment(toFragment)
            .remove(from)
            .setReorderingAllowed(true)
            .commit()
    }

    /**
     * commitNow puts the new host in the manager before navigateTo's transaction attaches it and
     * makes it primary.
     */
    private fun obtainNavHostFragment(page: MenuDirection.Internal): NavHostFragment = FitNavHostFragment.create(
        page.graphId,
        page.args
    ).also { fragment ->
        childFragmentManager.beginTransaction()
            .add(R.id.nav_host_container, fragment)
            .setReorderingAllowed(true)
            .commitNow()
    }
}
