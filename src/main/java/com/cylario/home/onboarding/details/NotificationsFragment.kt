/*
 * Second onboarding page: it takes the shared next and skip listeners from the hosting onboarding
 * fragment and shows notification setting cells in a vertical list. The cells come from an
 * OnboardingViewModel scoped to the parent fragment, so this page reads the same instance as
 * anything else using that scope. Every list posted to its notificationData replaces what the
 * adapter shows.
 */
package com.cylario.home.onboarding.details

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylario.home.R
import com.cylario.home.onboarding.flow.OnboardingFragment
import com.cylario.home.onboarding.flow.OnboardingNavigationView
import com.cylario.home.onboarding.flow.OnboardingTab
import com.cylario.home.onboarding.flow.OnboardingViewModel
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.coreui.fragments.BaseFragment
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.kotlin.extensions.withArguments

internal class NotificationsFragment : BaseFragment() {

    /**
     * Created with the fragment rather than its view, so the same adapter is attached to each new
     * RecyclerView that onViewCreated finds.
     */
    private val adapter = CompositeAdapter(true)

    override val layoutId: Int
        get() = R.layout.onboarding_notifications_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onboardingNavigation = view.findViewById<OnboardingNavigationView>(R.id.navigation)

        // Index 1 matches the notifications tab's place in the view model's tab list.
        onboardingNavigation.setPosition(1)

        // The cast throws unless the parent is an OnboardingFragment.
        val parentFragment = parentFragment as OnboardingFragment
        onboardingNavigation.setNextListener(parentFragment.nextListener)
        onboardingNavigation.setSkipListener(parentFragment.skipListener)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Scoped to the parent fragment instead of this page, so the notification state is shared
        // across the pages and is not rebuilt with this page.
        val model = ViewModelProviders.of(requireParentFragment()).get(OnboardingViewModel::class.java)
        // Each list emitted by the view model's repository subscription replaces the adapter
        // contents through submitList.
        model.notificationData.nonNullObserve(this@NotificationsFragment) { data ->
            adapter.submitList(data)
        }
    }

    companion object {

        private const val EXTRA_ITEM = "item"

        fun newInstance(
            item: OnboardingTab
        ): NotificationsFragment {
            return NotificationsFragment().withArguments {
                putSerializable(EXTRA_ITEM, item)
            }
        }
    }
}
