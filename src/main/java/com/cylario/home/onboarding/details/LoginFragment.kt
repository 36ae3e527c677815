/*
 * Shows the last onboarding page and hands its navigation buttons to the hosting onboarding
 * fragment, which owns what next and skip do.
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

internal class LoginFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.onboarding_login_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val onboardingNavigation = view.findViewById<OnboardingNavigationView>(R.id.navigation)

        // Matches this tab's index in the list the view model builds: welcome 0, notifications 1,
        // login 2.
        onboardingNavigation.setPosition(2)

        // The cast throws if there is no parent or the parent is not an OnboardingFragment, so
        // this page only works when hosted by that fragment.
        val parentFragment = parentFragment as OnboardingFragment
        onboardingNavigation.setNextListener(parentFragment.nextListener)
        onboardingNavigation.setSkipListener(parentFragment.skipListener)

    }

    companion object {

        private const val EXTRA_ITEM = "item"

        /**
         * Stores the tab in the arguments under EXTRA_ITEM through putSerializable, so
         * OnboardingTab has to be Serializable.
         */
        fun newInstance(
            item: OnboardingTab
        ): LoginFragment {
            return LoginFragment().withArguments {
                putSerializable(EXTRA_ITEM, item)
            }
        }
    }
}
