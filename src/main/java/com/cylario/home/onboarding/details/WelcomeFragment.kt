/*
 * First onboarding page, with no content logic of its own: it marks itself as position 0 and
 * forwards the hosting onboarding fragment's next and skip listeners to its navigation view.
 */
package com.cylario.home.onboarding.details

import android.os.Bundle
import android.view.View
import com.cylario.home.R
import com.cylario.home.onboarding.flow.OnboardingFragment
import com.cylario.home.onboarding.flow.OnboardingNavigationView
import com.cylario.home.onboarding.flow.OnboardingTab
import com.galvimex.coreui.fragments.BaseFragment
import com.galvimex.kotlin.extensions.withArguments

internal class WelcomeFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.onboarding_welcome_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val onboardingNavigation = view.findViewById<OnboardingNavigationView>(R.id.navigation)

        // Index 0 matches the welcome tab, the first entry of the view model's tab list.
        onboardingNavigation.setPosition(0)

        // Throws if the parent is missing or is not an OnboardingFragment.
        val parentFragment = parentFragment as OnboardingFragment
        onboardingNavigation.setNextListener(parentFragment.nextListener)
        onboardingNavigation.setSkipListener(parentFragment.skipListener)

    }

    companion object {

        private const val EXTRA_ITEM = "item"

        /**
         * Puts the tab into the arguments under EXTRA_ITEM with putSerializable.
         */
        fun newInstance(
            item: OnboardingTab
        ): WelcomeFragment {
            return WelcomeFragment().withArguments {
                putSerializable(EXTRA_ITEM, item)
            }
        }
    }
}
