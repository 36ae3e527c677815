/*
 * Maps each onboarding tab in the adapter's data list to its page fragment and page title,
 * choosing by the tab's type alone. The data list comes from the base state pager adapter. Both
 * methods index it by position, so position has to be within its size.
 */
package com.cylario.home.onboarding.flow

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cylario.home.R
import com.cylario.home.onboarding.details.LoginFragment
import com.cylario.home.onboarding.details.NotificationsFragment
import com.cylario.home.onboarding.details.WelcomeFragment
import com.galvimex.coreui.adapter.BaseFragmentStatePagerAdapter

class OnboardingPagerAdapter(private val context: Context, fm: FragmentManager)
    : BaseFragmentStatePagerAdapter<OnboardingTab>(fm) {

    /**
     * The when is used as a value, so it has to cover every OnboardingType, and a new type will
     * not compile here until it gets a page. Each call builds a fresh fragment carrying its tab.
     */
    override fun getItem(position: Int): Fragment {
        return when (data[position].type) {
            OnboardingTab.OnboardingType.WELCOME -> WelcomeFragment.newInstance(data[position])
            OnboardingTab.OnboardingType.NOTIFICATIONS -> NotificationsFragment.newInstance(data[position])
            OnboardingTab.OnboardingType.LOGIN -> LoginFragment.newInstance(data[position])
        }
    }

    /**
     * The title depends only on the type. None of the tab's own string ids are read here.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return context.getString(when (data[position].type) {
            OnboardingTab.OnboardingType.WELCOME -> R.string.onboarding_welcome
            OnboardingTab.OnboardingType.NOTIFICATIONS -> R.string.onboarding_notifications
            OnboardingTab.OnboardingType.LOGIN -> R.string.onboarding_login
        })
    }
}
