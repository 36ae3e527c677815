/*
 * A NavHostFragment whose root view is a WindowInsetsFrameLayout. create builds its arguments with
 * NavHostFragment.create and also stores the graph id under its own key. onDestroyView rethrows
 * every exception except one whose message says no NavController was set.
 */
package com.galvimex.coreui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.galvimex.coreui.views.WindowInsetsFrameLayout

class FitNavHostFragment : NavHostFragment() {
    companion object {
        private const val KEY_GRAPH_ID = "android-support-nav:fragment:graphId"
        fun create(graphResId: Int, startDestinationArgs: Bundle?): FitNavHostFragment {
            val navHostFragment = NavHostFragment.create(graphResId, startDestinationArgs)
            return FitNavHostFragment().apply {
                // If NavHostFragment.create returns no arguments, the fragment gets null arguments
                // and the graph id is not stored.
                arguments = navHostFragment.arguments?.apply {
                    putInt(KEY_GRAPH_ID, graphResId)
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WindowInsetsFrameLayout(inflater.context).apply {
            // The root takes the fragment's own id, because the base class places destination
            // fragments into the container with that id.
            id = this@FitNavHostFragment.id
        }
    }

    // Ignore the failure raised when no NavController was set before the view is destroyed
    @Suppress("TooGenericExceptionCaught")
    override fun onDestroyView() {
        try {
            super.onDestroyView()
        } catch (e: Exception) {
            // A null message makes this comparison null rather than false, so that exception is
            // swallowed as well.
            if (e.message?.contains("does not have a NavController set") == false) {
                throw e
            }
        }
    }
}
