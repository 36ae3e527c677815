/*
 * Shows onboarding pages in a ViewPager whose adapter is filled from the view model's content
 * data, and adds a back icon, skip and next click handlers and a consent banner check. The status
 * bar is inverted in onCreateView and restored in onDestroyView, so those two calls stay paired.
 * The view model comes from a factory that constructs OnboardingViewModel with no arguments.
 * Pressing next on the last page stores a LOGIN deep link, then moves to the main screen.
 */
package com.cylario.home.onboarding.flow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.home.R
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.coreui.fragments.BaseContentFragment
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.utils.extensions.safeNavigate
import com.galvimex.coreui.views.SimpleContentView
import com.galvimex.kotlin.extensions.getColorInt
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK

class OnboardingFragment : BaseContentFragment<List<OnboardingTab>>() {

    private lateinit var viewPager: ViewPager

    /**
     * Left empty because pages reach the pager through the observer in initViewPager.
     */
    override fun onDataChanged(data: List<OnboardingTab>) { }

    override fun createContentView(context: Context): IContentView {
        return SimpleContentView(context, R.layout.onboarding_fragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireActivity().setInvertStatusBar(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val layoutId: Int
        get() = R.layout.common_fragment_content

    /**
     * The cast works only while the base class holds the OnboardingViewModel made by
     * createViewModel; any other type would throw ClassCastException.
     */
    override val viewModel: OnboardingViewModel
        get() = super.viewModel as OnboardingViewModel

    override fun createViewModel(): OnboardingViewModel {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = OnboardingViewModel() as T
        }).get(OnboardingViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.viewPager)

        // Must run after viewPager is assigned, because the observer reads that lateinit field.
        initViewPager()

        val burger = view.findViewById<ImageView>(R.id.burgerIcon)
        burger.visibility = View.GONE
        // The back arrow is only shown after the first page
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                burger.visibility = if (position > 0) View.VISIBLE else View.GONE
            }
        })
        
        // Steps back one page, e.g. from page 2 to page 1; the icon is hidden on page 0, so it
        // can't be tapped there.
        burger.setOnClickListener { viewPager.currentItem = viewPager.currentItem - 1 }
        burger.setColorFilter(requireContext().getColorInt(R.color.app_black))

        val logo = view.findViewById<View>(R.id.logo)
        logo.visibility = View.GONE

        // Show the OneTrust consent banner when the SDK asks for it
        val otPublishersHeadlessSDK = OTPublishersHeadlessSDK(requireContext())
        if(otPublishersHeadlessSDK.shouldShowBanner()) {
            otPublishersHeadlessSDK.showBannerUI(requireActivity())
        }
    }

    private fun initViewPager() {
        // The observer is tied to the view lifecycle, so it stops with the view; each non-null
        // emission reuses an existing adapter and only replaces its data.
        viewModel.baseDataState.contentData.nonNullObserve(viewLifecycleOwner) { data ->
            val adapter = (this.viewPager.adapter as? OnboardingPagerAdapter)
                    ?: OnboardingPagerAdapter(requireContext(), childFragmentManager)

            adapter.setData(data)

            // The adapter is attached only on the first emission; later emissions update the
            // adapter already in place.
            if (this.viewPager.adapter != adapter) {
                this.viewPager.adapter = adapter
            }
        }
    }

    override fun onDestroyView() {
        requireActivity().setInvertStatusBar(false)
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean = true

    val skipListener: View.OnClickListener = View.OnClickListener {
        // Logs the current page's title, or null when there is no adapter or title, before leaving
        // onboarding.
        analytics.trackOnboardingSkip(viewPager.adapter?.getPageTitle(viewPager.currentItem)?.toString())
        findNavController().safeNavigate(R.id.action_onboardingFragment_to_mainFragment)
    }

    val nextListener: View.OnClickListener = View.OnClickListener {
        val adapter = viewPager.adapter ?: return@OnClickListener
        // With three pages, positions 0 and 1 advance and log the title; position 2 takes the else
        // branch, which logs nothing.
        if (viewPager.currentItem < adapter.count - 1) {
            analytics.trackOnboardingNext(adapter.getPageTitle(viewPager.currentItem)?.toString())
            viewPager.currentItem += 1
        } else {
            // Saved in the repository before navigating, so it is already stored when the main
            // screen opens.
            viewModel.deepLinksRepository.setItem(DeepLinkEntity("LOGIN", DeepLinkType.LOGIN))
            findNavController().safeNavigate(R.id.action_onboardingFragment_to_mainFragment)
        }
    }

    companion object {
        private const val EXTRA_NAVIGATION = "EXTRA_NAVIGATION"
        fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }
}
