/*
 * Shows a match's man-of-the-match screen: a collapsing header with the match view and an optional
 * sponsor logo above a list of players. The view model is built with the match id from the
 * navigation arguments; its data fills the match view and its players list feeds a composite
 * adapter. App bar scroll offsets fade and move the header and are published to an appbar view
 * model. A click event opens a voting dialog only while the vote flag is false.
 */
package com.cylario.squad.manofthematch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylario.core.utils.AppbarCollapseValue
import com.cylario.squad.R
import com.cylario.squad.databinding.ManOfMatchFragmentBinding
import com.cylario.squad.manofthematch.models.ManOfMatchUi
import com.cylario.squad.matchcenter.flow.MatchView
import com.jakewharton.rxbinding3.material.offsetChanges
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.views2.base.content.IContentView
import com.galvimex.coreui.fragments.BaseContentFragment
import com.galvimex.coreui.utils.loadCenterImg
import com.galvimex.coreui.utils.extensions.doOnApplyWindowInsets
import com.galvimex.coreui.viewmodel.AppbarViewModel
import com.galvimex.coreui.views.SimpleContentView
import com.galvimex.kotlin.extensions.getAttrDimen
import io.reactivex.disposables.Disposable
import kotlin.math.abs

class ManOfTheMatchFragment : BaseContentFragment<ManOfMatchUi>() {

    /**
     * Parsed from the arguments on every access, so it throws if the fragment was created without
     * arguments.
     */
    private val matchId: String
        get() = ManOfTheMatchFragmentArgs.fromBundle(requireNotNull(arguments)).matchId

    private val sponsorUrl: String
        get() = ManOfTheMatchFragmentArgs.fromBundle(requireNotNull(arguments)).sponsorUrl

    override val viewModel get() = super.viewModel as ManOfTheMatchViewModel

    /**
     * Lives as long as the fragment, not the view, and is reattached to each new recycler in
     * onViewCreated.
     */
    private val adapter = CompositeAdapter(true)

    /**
     * Holds the app bar offset subscription so onDestroyView can dispose it.
     */
    private var appBarDisposable: Disposable? = null

    /**
     * Set in createContentView and cleared in onDestroyView; contentBinding throws if read outside
     * that window.
     */
    private var _contentBinding: ManOfMatchFragmentBinding? = null
    private val contentBinding get() = requireNotNull(_contentBinding)

    override fun createContentView(context: Context): IContentView {
        _contentBinding = ManOfMatchFragmentBinding.inflate(LayoutInflater.from(context), containerView, false)
        return SimpleContentView(context, contentBinding.root)
    }

    override val layoutId: Int get() {
        return R.layout.common_header_back_fragment
    }

    /**
     * Passes the whole UI model to the match view on each data update.
     */
    override fun onDataChanged(data: ManOfMatchUi) {
        data?.let {
            contentBinding.matchView.setManOfMatch(it)
            initRecycler()
        }
    }

    /**
     * The factory only runs the first time; later calls get the instance already stored for this
     * fragment.
     */
    override fun createViewModel(): ManOfTheMatchViewModel {
        return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return ManOfTheMatchViewModel(matchId) as T
            }
        }).get(ManOfTheMatchViewModel::class.java)
    }

    /**
     * Resolved again on each access, but the provider keeps returning the same stored instance.
     */
    private val appbarViewModel: AppbarViewModel
        get() {
            return ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    return AppbarViewModel() as T
                }
            }).get(AppbarViewModel::class.java)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        // An empty URL hides the sponsor block, though the logo load is still requested.
        contentBinding.sponsor.visibility = if (sponsorUrl.isNotEmpty()) View.VISIBLE else View.GONE
        contentBinding.sponsorLogo.loadCenterImg(sponsorUrl)

        // Each emission publishes the offset with the scroll range, then redraws the header for
        // the new collapse progress.
        appBarDisposable = contentBinding.appBar.offsetChanges()
            .subscribe { offset ->
                appbarViewModel.data.value = AppbarCollapseValue(
                    offset,
                    contentBinding.appBar.totalScrollRange
                )

                // The offset runs from 0 down to minus the scroll range; using 1 as divisor at
                // offset 0 avoids dividing by a zero range. For example, offset -150 with range
                // 300 gives 0.5, so the background and sponsor are at half opacity.
                val offsetAlpha =
                    abs(offset).toFloat() / if (offset == 0) 1 else contentBinding.appBar.totalScrollRange

                contentBinding.background.alpha = 1f - offsetAlpha
                contentBinding.matchView.transform(offsetAlpha)
                contentBinding.sponsor.alpha = 1f - offsetAlpha

                // Read from the theme attribute on every emission.
                val actionBarHeight =
                    requireContext().getAttrDimen(R.attr.actionBarSize).toInt()

                // Progress moves the match view between a position derived from the header height
                // and one near the action bar, with a 40 pixel margin on each end.
                contentBinding.matchView.translationY = MatchView.getTranslateY(
                    contentBinding.header.height - actionBarHeight + 40,
                    actionBarHeight,
                    contentBinding.matchView.height,
                    (contentBinding.matchView.height + actionBarHeight) - 40,
                    progress = offsetAlpha
                )
            }

        // The dialog appears only when the vote flag is exactly false; a null flag shows nothing.
        viewModel.onClicked.observe(viewLifecycleOwner) {
            if (viewModel.isVoted.value == false) {
                ManOfMatchDialogFragment.newInstance(it)
                    .show(this.childFragmentManager.beginTransaction(), "ManOfMatchDialogFragment")
            }
        }

        with(contentBinding.recyclerView) {
            this.adapter = this@ManOfTheMatchFragment.adapter
            this.layoutManager = LinearLayoutManager(this@ManOfTheMatchFragment.context)
        }

        viewModel.players.observe(viewLifecycleOwner) {
            this.adapter.submitList(it)
        }
    }

    private fun initToolbar(view: View) {
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<View>(R.id.logo).visibility = View.GONE

        // Adds the top system inset as top padding on both toolbar and header so they sit below
        // the status bar, and returns the insets unchanged.
        contentBinding.collapsingToolbar.doOnApplyWindowInsets { _, insets, _ ->

            with(contentBinding.toolbar) {
                setPadding(
                    paddingLeft,
                    insets.systemWindowInsetTop,
                    paddingRight,
                    paddingBottom
                )
            }

            with(contentBinding.header) {
                setPadding(
                    paddingLeft,
                    insets.systemWindowInsetTop,
                    paddingRight,
                    paddingBottom
                )
            }
            insets
        }
    }

    private fun initRecycler() {
    }

    override fun onDestroyView() {
        // Cleared first so no later code can reach the destroyed views; the offset subscription is
        // disposed after.
        _contentBinding = null
        super.onDestroyView()
        appBarDisposable?.dispose()
    }
}
