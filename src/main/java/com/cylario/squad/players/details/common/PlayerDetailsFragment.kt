/*
 * Shows one player's details: a collapsing header bound to PlayerHeaderDetailsUI, and a tabbed
 * pager whose pages depend on the squad type. createViewModel, createContentView and onDataChanged
 * override BaseContentFragment hooks. onViewCreated wires back navigation, the pager, tab
 * analytics and the toolbar logo fade. The pager is built when the view model's player LiveData
 * emits. contentBinding owns the inflated layout, and bindings is a second data-binding object
 * over its coordinator; both are cleared in onDestroyView. Window insets push the toolbar, tabs
 * and header below the status bar.
 */
package com.cylario.squad.players.details.common

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.cylario.core.SquadType
import com.cylario.core.analytics.PlayerDetailsTab
import com.cylario.core.utils.ImageType
import com.cylario.core.utils.WebUtils
import com.cylario.core.utils.getImageUrl
import com.cylario.squad.R
import com.cylario.squad.databinding.PlayerDetailsFragmentContentBinding
import com.cylario.squad.players.details.biography.PlayerBiographyFragment
import com.cylario.squad.players.details.common.models.PlayerHeaderDetailsUI
import com.cylario.squad.players.details.stats.PlayerStatFragment
import com.google.android.material.appbar.AppBarLayout
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.coreui.fragments.BaseContentFragment
import com.galvimex.coreui.fragments.FakeFragment
import com.galvimex.coreui.utils.extensions.doOnApplyWindowInsets
import com.galvimex.coreui.utils.extensions.statusBarTopInset
import com.galvimex.coreui.utils.extensions.toPx
import com.galvimex.coreui.utils.loadImageWithPlaceholder
import com.galvimex.coreui.views.SimpleContentView
import org.koin.android.ext.android.inject
import kotlin.math.abs
import kotlin.math.roundToInt

class PlayerDetailsFragment : BaseContentFragment<PlayerHeaderDetailsUI>() {

    /**
     * These are tab ids stored in tabs, not pager positions; the pager maps a position to an id
     * through tabs[position].
     */
    companion object {
        private const val STAT_TAB = 0
        private const val BIOGRAPHY_TAB = 1
        private const val SOCIAL_TAB = 2
    }

    override val layoutId = R.layout.common_header_back_fragment

    private val playerId by lazy { PlayerDetailsFragmentArgs.fromBundle(requireArguments()).playerId }

    private val squadType by lazy { PlayerDetailsFragmentArgs.fromBundle(requireArguments()).squadType }

    /**
     * Youth squads get a single biography page at position 0; other squads get statistics at 0 and
     * biography at 1.
     */
    private val tabs by lazy {
        if (squadType == SquadType.YOUTH) {
            listOf(BIOGRAPHY_TAB)
        } else {
            listOf(STAT_TAB, BIOGRAPHY_TAB)
        }
    }

    private val webUtils: WebUtils by inject()

    /**
     * Data-binding object over the coordinator, created in onViewCreated; it receives the header
     * model in onDataChanged.
     */
    private var bindings: PlayerDetailsFragmentContentBinding? = null

    /**
     * The last applied logo state, so the offset listener animates only when the state flips.
     */
    private var isLogoVisible = false

    override val viewModel: PlayerDetailsViewModel
        get() = super.viewModel as PlayerDetailsViewModel

    /**
     * The factory passes playerId and squadType from the navigation arguments to the view model
     * constructor; ViewModelProviders reuses an existing instance for this fragment, so the
     * factory runs only when none exists yet.
     */
    override fun createViewModel(): PlayerDetailsViewModel {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return PlayerDetailsViewModel(
                    playerId,
                    squadType
                ) as T
            }
        }).get(PlayerDetailsViewModel::class.java)
    }

    private var _contentBinding: PlayerDetailsFragmentContentBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException if this is read before createContentView or
     * after onDestroyView.
     */
    private val contentBinding get() = requireNotNull(_contentBinding)
    override fun createContentView(context: Context): IContentView {
        _contentBinding = PlayerDetailsFragmentContentBinding.inflate(LayoutInflater.from(context), containerView, false)
        return SimpleContentView(requireContext(), contentBinding.root)
    }

    override fun onDestroyView() {
        // Cleared before super so the bindings do not hold the destroyed view.
        _contentBinding = null
        bindings = null
        super.onDestroyView()
    }

    override fun onDataChanged(data: PlayerHeaderDetailsUI) {
        // Skipped while bindings is still null; the image and name gravity below are updated
        // either way.
        bindings?.playerDetailsHeader = data
        // Falls back to placeholder 0 when no placeholder is given.
        contentBinding.playersInclude.playerImage.loadImageWithPlaceholder(
            getImageUrl(data?.image, ImageType.PLAYER_BIG),
            data?.placeholder ?: 0
        )

        // Only an explicit false centres the names; true or null keeps them aligned to START.
        val textGravity = if (data?.isShirtExist == false) {
            Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.START
        }

        contentBinding.playersInclude.secondName.gravity = textGravity
        contentBinding.playersInclude.firstName.gravity = textGravity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { findNavController().navigateUp() }
        val logo = view.findViewById<View>(R.id.logo)
        logo.alpha = 0F
        viewModel.customTabsLiveData.observe(viewLifecycleOwner) { webUtils.openCustomTab(requireActivity(), it) }
        // The adapter is rebuilt for each emitted player so the biography page gets that player's
        // playerId.
        viewModel.player.observe(viewLifecycleOwner) { player ->
            contentBinding
                .viewPager
                .adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; an
                // id without a page falls back to an empty FakeFragment.
                override fun getItem(position: Int): Fragment = when (tabs[position]) {
                    STAT_TAB -> PlayerStatFragment.newInstance()
                    BIOGRAPHY_TAB -> PlayerBiographyFragment.newInstance(player.playerId, squadType)
                    else -> FakeFragment.newInstance("")
                }

                override fun getCount() = tabs.size

                override fun getPageTitle(position: Int) = when (tabs[position]) {
                    STAT_TAB -> getString(R.string.squad_details_tab_statistics)
                    BIOGRAPHY_TAB -> getString(R.string.squad_details_tab_biography)
                    SOCIAL_TAB -> getString(R.string.squad_details_tab_social)
                    else -> ""
                }
            }

            contentBinding.playersInclude.buyJerseyButton.setOnClickListener {
                viewModel.onJerseyButtonClick()
            }

            contentBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    when (tabs[position]) {
                        // A null systemName is tracked as an empty string.
                        STAT_TAB -> analytics.trackPlayerDetails(PlayerDetailsTab.STATISTICS, player.systemName ?: "")
                        BIOGRAPHY_TAB -> analytics.trackPlayerDetails(PlayerDetailsTab.BIOGRAPHY, player.systemName ?: "")
                        else -> {}
                    }
                }
            })
        }
        // Called before any adapter exists; TabLayout listens for the adapter that is set later
        // and rebuilds its tabs then.
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager)

        // The offset is negative while collapsing. With totalScrollRange 300, an offset of -300
        // shows the logo and -299 hides it, so the logo appears only when the app bar is fully
        // collapsed.
        contentBinding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val needToChangeVisibility = isLogoVisible != (abs(offset) >= appBarLayout.totalScrollRange)
            if (needToChangeVisibility) {
                isLogoVisible = !isLogoVisible
                logo.animation?.cancel()
                logo.animate()
                    .alpha(if (isLogoVisible) 1F else 0F)
                    .setDuration(200)
                    .start()
            }
        })

        // Binds the existing coordinator view rather than inflating a new one.
        bindings = DataBindingUtil.bind(contentBinding.coordinator)
        // The down arrow collapses the app bar, which then fades the logo in through the offset
        // listener.
        contentBinding.playersInclude.downArrow.setOnClickListener { contentBinding.appbarLayout.setExpanded(false) }
        contentBinding.collapsingToolbar.doOnApplyWindowInsets { _, insets, _ ->
            val topInset = insets.statusBarTopInset
            contentBinding.toolbar.updatePadding(top = topInset)
            contentBinding.tabLayout.updateLayoutParams {
                // The tabs keep 36dp of content below the status bar. For example, at density 2
                // with a 24px inset, the height is 72 + 24 = 96px, with 24px of top padding.
                height = 36F.toPx().roundToInt() + topInset
            }
            contentBinding.tabLayout.updatePadding(top = topInset)
            contentBinding.playersInclude.header.updatePadding(top = topInset)
            // The insets are returned unchanged.
            insets
        }
    }
}
