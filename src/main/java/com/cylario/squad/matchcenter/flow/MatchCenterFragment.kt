/*
 * Shows one match's detail screen: a collapsing header holding the match card, above a tab strip
 * and a ViewPager whose pages come from the view model's tab list. The squad type, competition and
 * home team are resolved from the injected ConfigProvider and the navigation arguments, then
 * handed to the view model factory. When match data arrives, the header is bound, analytics is
 * sent once, and the pager observer is registered once; each tab list it receives rebuilds the
 * adapter. App bar offset changes drive the header fade, the match card transform and a shared
 * AppbarViewModel, and the binding and subscription are released in onDestroyView.
 */
package com.cylario.squad.matchcenter.flow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.ConfigEntity
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.findSquadType
import com.cylario.core.repositories.squad.matchcenter.MatchCenterArgs
import com.cylario.core.repositories.squad.matchcenter.MatchCenterTab
import com.cylario.core.utils.AppbarCollapseValue
import com.cylario.squad.R
import com.cylario.squad.databinding.MatchCenterFragmentBinding
import com.cylario.squad.matchcenter.events.MatchCenterEventsFragment
import com.cylario.squad.matchcenter.flow.models.ActiveMatchUi
import com.cylario.squad.matchcenter.highlights.MatchCenterHighlightsFragment
import com.cylario.squad.matchcenter.info.MatchCenterInfoFragment
import com.cylario.squad.matchcenter.lineups.MatchCenterLineupsFragment
import com.cylario.squad.matchcenter.news.MatchCenterNewsFragment
import com.cylario.squad.matchcenter.results.MatchCenterResultsFragment
import com.cylario.squad.matchcenter.standings.MatchCenterStandingsFragment
import com.cylario.squad.matchcenter.stats.MatchCenterStatFragment
import com.cylario.squad.matchcenter.video.MatchCenterVideoFragment
import com.jakewharton.rxbinding3.material.offsetChanges
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.coreui.fragments.BaseContentFragment
import com.galvimex.coreui.utils.extensions.doOnApplyWindowInsets
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.viewmodel.AppbarViewModel
import com.galvimex.coreui.views.SimpleContentView
import com.galvimex.kotlin.extensions.getAttrDimen

import io.reactivex.disposables.Disposable

import kotlin.math.abs

import org.koin.android.ext.android.inject

class MatchCenterFragment : BaseContentFragment<ActiveMatchUi>() {

    private var _contentBinding: MatchCenterFragmentBinding? = null

    private val configProvider: ConfigProvider by inject()
    /**
     * Resolved on first access, which needs both the arguments and the config, and then kept for
     * the life of this fragment instance.
     */
    private val squadType by lazy { findSquadType(config, args.competitionId) }
    private val config: ConfigEntity
        get() = configProvider.config

    /**
     * Recomputed on every access; null when no competition of this squad type has the argument's
     * id.
     */
    internal val competition: CompetitionEntity?
        get() = config.getCompetitions(squadType).find { args.competitionId == it.id }

    private val teamId: String
        get() = config.getHomeTeamId(squadType)

    /**
     * Parsed from the bundle on each access; requireNotNull throws if the fragment has no
     * arguments.
     */
    private val args: MatchCenterArgs
        get() = MatchCenterFragmentArgs.fromBundle(requireNotNull(arguments)).matchcenterArgs

    private val initialTab: MatchCenterTab.Type?
        get() = args.initialTab

    override val viewModel get() = super.viewModel as MatchCenterViewModel

    /**
     * Valid only between createContentView and onDestroyView; reading it outside that window
     * throws.
     */
    private val contentBinding get() = requireNotNull(_contentBinding)
    private var appBarDisposable: Disposable? = null

    /**
     * Ensures trackMatchCenter fires only for the first data delivery in this fragment instance,
     * not on later match updates.
     */
    private var wasAnalyticsSent = false
    /**
     * Kept so the listener from an earlier tab list can be removed when a new list arrives.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun createContentView(context: Context): IContentView {
        // Inflated with containerView only for layout params and not attached; SimpleContentView
        // hosts the root.
        _contentBinding = MatchCenterFragmentBinding.inflate(LayoutInflater.from(context), containerView, false)
        return SimpleContentView(context, contentBinding.root)
    }

    override val layoutId = R.layout.common_header_back_fragment

    override fun onDataChanged(data: ActiveMatchUi) {
        data?.let {
            if (!wasAnalyticsSent) {
                wasAnalyticsSent = true
                analytics.trackMatchCenter(args.matchCenterType, args.source, it.matchItem)
            }

            // Re-set on every data change; it jumps to the first HIGHLIGHTS tab, or to page 1 when
            // no tab list has been emitted yet.
            contentBinding.matchView.setHighlightsContainerClickListener {
                contentBinding.viewPager.currentItem = viewModel.tabs.value?.indexOfFirst { it.type == MatchCenterTab.Type.HIGHLIGHTS } ?: 1
            }
            contentBinding.matchView.match = it
            // Returns early once an adapter exists, so later data only refreshes the header.
            initViewPager()
        }
    }

    /**
     * The provider keeps the view model in this fragment's store, so the factory runs only when no
     * instance exists yet, for example not after a configuration change.
     */
    override fun createViewModel(): MatchCenterViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MatchCenterViewModel(args.matchId, competition, teamId, squadType) as T
    }).get(MatchCenterViewModel::class.java)

    val matchCenterViewModel get() = viewModel

    /**
     * Queried again on each access but returns the same stored instance; the factory calls
     * newInstance, so AppbarViewModel needs a public no-argument constructor.
     */
    private val appbarViewModel: AppbarViewModel
        get() = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.newInstance()
        }).get(AppbarViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Linked before any adapter exists; tab titles appear once initViewPager sets one and
        // getPageTitle supplies them.
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager)
        initToolbar(view)
        // The top system inset becomes the top padding of both toolbar and header so they sit
        // below the status bar, while their other paddings are kept.
        contentBinding.collapsingToolbar.doOnApplyWindowInsets { _, insets, _ ->
            contentBinding.toolbar.setPadding(
                contentBinding.toolbar.paddingLeft,
                insets.systemWindowInsetTop,
                contentBinding.toolbar.paddingRight,
                contentBinding.toolbar.paddingBottom
            )
            contentBinding.header.setPadding(
                contentBinding.header.paddingLeft,
                insets.systemWindowInsetTop,
                contentBinding.header.paddingRight,
                contentBinding.header.paddingBottom
            )
            // The insets are returned unchanged.
            insets
        }

        appBarDisposable = contentBinding.appBar.offsetChanges()
            .subscribe {
                // Publishes the raw offset and total scroll range so other observers of the shared
                // AppbarViewModel can follow the collapse.
                appbarViewModel.data.value = AppbarCollapseValue(it, contentBinding.appBar.totalScrollRange)
                // Collapse progress: 0 when expanded, 1 when fully collapsed
                val progress = abs(it).toFloat() / (if (it == 0) 1 else contentBinding.appBar.totalScrollRange)
                // With totalScrollRange 300 and offset -150, progress is 0.5 and the background is
                // half transparent; at offset 0 the divisor is 1, so an appbar whose range is
                // still 0 is not divided by.
                contentBinding.background.alpha = 1 - progress
                contentBinding.matchView.transform(progress)
                // Read from the theme's actionBarSize on every emission.
                val toolbarHeight = requireContext().getAttrDimen(R.attr.actionBarSize).toInt()

                // The match card's vertical shift is derived from the header height minus the
                // toolbar, the toolbar and card heights, and the current progress.
                contentBinding.matchView.translationY = MatchView.getTranslateY(
                    contentBinding.header.height - toolbarHeight,
                    toolbarHeight,
                    contentBinding.matchView.height,
                    contentBinding.matchView.height + toolbarHeight,
                    0,
                    progress
                )
            }
    }

    private fun initToolbar(view: View) {
        // Views come from the common header layout; the back icon navigates up and the logo is
        // hidden.
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<View>(R.id.logo).visibility = View.GONE
    }

    private fun initViewPager() {
        // Guards against registering a second tabs observer when match data arrives again.
        if (contentBinding.viewPager.adapter != null) {
            return
        }
        // Tied to viewLifecycleOwner so it stops with the view; every emitted list replaces the
        // adapter with a new one over that list.
        matchCenterViewModel.tabs.nonNullObserve(viewLifecycleOwner) { tabs ->
            val isAdapterInitialized = null != contentBinding.viewPager.adapter
            // The adapter is null only on the first emission, so the jump to the initial tab
            // happens at most once.
            val shouldScroll = !isAdapterInitialized && initialTab != null
            // Only the visible page is resumed; the other pages the adapter holds stay at most
            // started.
            contentBinding.viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // A fresh fragment is created per position; standings receives the competition,
                // which may be null.
                override fun getItem(position: Int) = when (tabs[position].type) {
                    MatchCenterTab.Type.LIVE_FEED -> MatchCenterEventsFragment.newInstance()
                    MatchCenterTab.Type.HIGHLIGHTS -> MatchCenterHighlightsFragment.newInstance()
                    MatchCenterTab.Type.LINEUPS -> MatchCenterLineupsFragment.newInstance()
                    MatchCenterTab.Type.STATISTICS -> MatchCenterStatFragment.newInstance()
                    MatchCenterTab.Type.NEWS -> MatchCenterNewsFragment.newInstance()
                    MatchCenterTab.Type.VIDEOS -> MatchCenterVideoFragment.newInstance()
                    MatchCenterTab.Type.MATCH_INFO -> MatchCenterInfoFragment.newInstance()
                    MatchCenterTab.Type.RESULTS -> MatchCenterResultsFragment.newInstance()
                    MatchCenterTab.Type.STANDINGS -> MatchCenterStandingsFragment.newInstance(competition)
                }

                override fun getCount() = tabs.size
                override fun getPageTitle(position: Int) = when (tabs[position].type) {
                    MatchCenterTab.Type.LIVE_FEED -> getString(R.string.matchcenter_tab_live_feed)
                    MatchCenterTab.Type.HIGHLIGHTS -> getString(R.string.matchcenter_tab_highlights)
                    MatchCenterTab.Type.LINEUPS -> getString(R.string.matchcenter_tab_lineups)
                    MatchCenterTab.Type.STATISTICS -> getString(R.string.matchcenter_tab_statistics)
                    MatchCenterTab.Type.NEWS -> getString(R.string.matchcenter_tab_news)
                    MatchCenterTab.Type.VIDEOS -> getString(R.string.matchcenter_tab_videos)
                    MatchCenterTab.Type.MATCH_INFO -> getString(R.string.matchcenter_tab_match_info)
                    MatchCenterTab.Type.RESULTS -> getString(R.string.matchcenter_tab_results)
                    MatchCenterTab.Type.STANDINGS -> getString(R.string.matchcenter_tab_standings)
                }
            }
            // Only if the user is still on page 0; for tabs [LIVE_FEED, LINEUPS, STATISTICS] and
            // initialTab STATISTICS it jumps to 2 without animation, falling back to 0 when the
            // tab value is null.
            if (shouldScroll && contentBinding.viewPager.currentItem == 0) {
                contentBinding.viewPager.setCurrentItem(matchCenterViewModel.tabs.value?.indexOfFirst { it.type == initialTab } ?: 0, false)
            }
            // The listener is added after the initial jump, so that jump is not reported through
            // onPageSelected. It replaces the one an earlier tab list added.
            pageChangeListener?.let(contentBinding.viewPager::removeOnPageChangeListener)
            contentBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    trackMatchCenterTab(tabs.getOrNull(position))
                }
            }.also { pageChangeListener = it })
            // Reports the current tab after each rebuild, since the listener does not fire for the
            // page already shown.
            trackMatchCenterTab(tabs.getOrNull(contentBinding.viewPager.currentItem))
        }
    }

    /**
     * Sends the tab type's enum name, or null when the position lies outside the list.
     */
    internal fun trackMatchCenterTab(tab: MatchCenterTab?) =
        analytics.trackMatchCenterTab(tab?.type?.name)

    override fun onDestroyView() {
        // Disposing stops offset updates that read the binding; super is called last.
        _contentBinding = null
        appBarDisposable?.dispose()
        super.onDestroyView()
    }
}
