/*
 * Runs the home feed screen: it builds a HomeViewModel from parent and activity scoped view
 * models, lays out the feed list, and turns the view model's LiveData events into navigation,
 * dialogs, radio playback and analytics. Premium items, the radio and trivia are held back behind
 * a login or register dialog when no account is present; the held item is kept in itemToOpen and
 * dispatched when loginSucceeded fires. Video and news items open their detail screens with the
 * whole deduplicated list of that kind taken from the view model's content items plus the clicked
 * item's index. A one-time interstitial ad dialog is gated by a flag on the application object and
 * closed by a one-second Rx timer, whose disposable is released with the view.
 */
package com.cylario.home.home

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cylario.core.LoginParams
import com.cylario.core.OpenWebParams
import com.cylario.core.analytics.GallerySource
import com.cylario.core.analytics.NewsSource
import com.cylario.core.analytics.VideoSource
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.radio.RadioManager
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.home.AdItemEntity
import com.cylario.core.repositories.home.CtaEntity
import com.cylario.core.repositories.home.DoubleNewsItemEntity
import com.cylario.core.repositories.home.HomePopUpEntity
import com.cylario.core.repositories.home.HomeStandingsEntity
import com.cylario.core.repositories.home.TripleNewsItemEntity
import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.core.repositories.kentico.NewsDetailArgs
import com.cylario.core.repositories.kentico.NewsDetailsRepository
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.kentico.VideoPlaylistArgs
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.LoginSource
import com.cylario.core.utils.WebUtils
import com.cylario.home.R
import com.cylario.home.databinding.ShopDialogBinding
import com.cylario.home.home.models.HomeUI
import com.cylario.home.home.models.RadioEntity
import com.cylario.home.home.utils.HomePopUpHandler
import com.cylario.home.menu.DrawerMenuViewModel
import com.cylario.home.MainActivityViewModel
import com.cylario.home.trivia.TriviaActivity
import com.cylario.home.utils.AdsUtils
import com.cylario.media.gallery.details.GalleryDialogFragment
import com.cylario.media.news.details.NewsDetailsFragmentArgs
import com.cylario.media.video.playlist.VideoPlaylistFragmentArgs
import com.cylario.media.views.changeAlphaAccordingRecyclerScroll
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.galvimex.coreui.databinding.HomePremiumContentDialogBinding
import com.galvimex.coreui.fragments.BaseRecyclerFragment
import com.galvimex.coreui.utils.extensions.listenScroll
import com.galvimex.coreui.utils.extensions.nonNullObserve
import com.galvimex.coreui.utils.extensions.observeToolbarTransparency
import com.galvimex.coreui.utils.extensions.safeNavigate
import com.galvimex.coreui.utils.extensions.smoothScroll
import com.galvimex.coreui.utils.extensions.toPx
import com.galvimex.kotlin.extensions.getColorInt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

internal class HomeFragment : BaseRecyclerFragment(), KoinComponent {

    override val layoutId = R.layout.common_header_fragment

    override fun createViewModel(): HomeViewModel {
        // The view model is scoped to the fragment that hosts the navigation host, skipping the
        // NavHostFragment itself, so it lives as long as that parent rather than this fragment; a
        // missing parent makes the !! below throw.
        val parent = parentFragment.let {
            if (it is NavHostFragment) {
                it.parentFragment
            } else {
                it
            }
        }
        return ViewModelProviders.of(
            parent!!,
            object : ViewModelProvider.Factory {
                // The factory ignores modelClass and always builds a HomeViewModel, passing the
                // DrawerMenuViewModel from the same parent scope and the MainActivityViewModel
                // from the activity; it is only ever asked for HomeViewModel.
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    return HomeViewModel(
                        ViewModelProviders.of(
                            parentFragment.let {
                                if (it is NavHostFragment) {
                                    it.parentFragment
                                } else {
                                    it
                                }
                            }!!
                        )[DrawerMenuViewModel::class.java],
                        ViewModelProviders.of(requireActivity())[MainActivityViewModel::class.java]
                    ) as T
                }
            }
        )[HomeViewModel::class.java]
    }

    /**
     * Narrows the base class's view model to HomeViewModel; this holds because createViewModel is
     * the source of that instance.
     */
    override val viewModel: HomeViewModel
        get() = super.viewModel as HomeViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ten density-independent pixels converted to pixels, used as the gap under each feed
        // item.
        val padding = 10f.toPx().toInt()
        val logo = view.findViewById<View>(R.id.logo)
        // The view model is registered on the fragment's own lifecycle, not the view's.
        lifecycle.addObserver(viewModel)
        contentView.contentRecyclerView.apply {
            setHasFixedSize(true)
            listenScroll(viewModel::loadMore, 5)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Spacing between the home items
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only positions above 0 get the bottom gap, so the first item sits flush; a
                    // detached view reports -1 and gets none.
                    if (parent.getChildAdapterPosition(view) > 0) {
                        outRect.bottom = padding
                    }
                }
            })
        }
        // Ticket URLs are routed back through the view model rather than opened here.
        viewModel.ticketsActionState.openUrl.observe(viewLifecycleOwner) {
            viewModel.openUrl(it)
        }

        viewModel.customTabsLiveData.observe(viewLifecycleOwner) {
            webUtils.openCustomTab(requireActivity(), it)
        }

        // The OK button opens the URL carried with the message; cancel only closes the dialog.
        viewModel.ticketsActionState.showDialogMessage.observe(viewLifecycleOwner) {
            AlertDialog.Builder(requireContext())
                .setMessage(it.message)
                .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.openUrl(it.url) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        val toolbarView = view.findViewById<View>(R.id.toolbarContainer)
        val rv = contentView.contentRecyclerView
        rv.setBackgroundColor(getColorInt(R.color.whiteTwo))
        // Any subscription left from an earlier view is disposed before a new one replaces it, so
        // two scroll listeners never drive the toolbar at once.
        viewDisposable?.dispose()
        viewDisposable = toolbarView.changeAlphaAccordingRecyclerScroll(
            rv,
            rv.context.getColorInt(R.color.app_black),
            logo
        )
        logo.setOnClickListener {
            contentView.contentRecyclerView.smoothScroll(0)
        }
        // A logged-out user gets the login dialog with content id "radio" and the station is
        // parked in itemToOpen; a logged-in user hears it at once.
        viewModel.openRadioLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (viewModel.profileRepository.account.value == null) {
                itemToOpen = it

                showPremiumContentPopUp(
                    "radio",
                    LoginSource.FAN_ENGAGEMENT
                )
            } else {
                viewModel.playRadio(it)
            }
        }
        // Observed with the fragment as owner, not the view, so a login result arriving while the
        // view is rebuilt still reaches the parked item. A failed login stops the radio; media,
        // video and news are re-sent through their open methods, which check premium status again,
        // while radio plays only on success.
        viewModel.loginSucceeded.nonNullObserve(this) {
            if (!it) {
                viewModel.stopRadio()
            }
            when (val item = itemToOpen) {
                is MediaEntity -> {
                    openGalleryDialog(item)
                }
                is VideoEntity -> {
                    openVideoDetails(item)
                }
                is NewsEntity -> {
                    openNewsDetails(item)
                }
                is RadioEntity -> {
                    if (it) viewModel.playRadio(item)
                }
            }
            // Cleared after every result, success or failure, so an item is dispatched at most
            // once per login attempt.
            itemToOpen = null
        }

        viewModel.newsClickEvent.nonNullObserve(viewLifecycleOwner) {
            // Premium news is gated here and again inside openNewsDetails; free news and logged-in
            // users go straight to the details.
            if (it.isPremium && viewModel.profileRepository.account.value == null) {
                itemToOpen = it

                showPremiumContentPopUp(
                    it.id,
                    LoginSource.EXCLUSIVE_EDITORIAL_CONTENT
                )
            } else {
                openNewsDetails(it)
            }
        }
        viewModel.onTriviaClicked.nonNullObserve(viewLifecycleOwner) {
            // Trivia is gated only when the user is logged out and the remote config flag enables
            // the gate; otherwise it starts directly.
            if (!profileRepository.isLoggedIn && configProvider.config.triviaGateEnable) {
                showPremiumContentPopUp(
                    "trivia",
                    LoginSource.FAN_ENGAGEMENT
                )

                // After the popup, trivia is launched once, on the first account change that leaves
                // the user logged in.
                profileRepository.account.observe(this@HomeFragment) {
                    // LiveData replays the current value on subscribe, but while logged out that
                    // value passes this check silently; the first logged-in value removes the
                    // observer before starting trivia so it launches once.
                    if (profileRepository.isLoggedIn) {
                        profileRepository.account.removeObservers(this@HomeFragment)
                        startActivity(TriviaActivity.getLaunchIntent(requireContext()))
                    }
                }
            } else {
                startActivity(TriviaActivity.getLaunchIntent(requireContext()))
            }
        }
        viewModel.onClicked.observe(viewLifecycleOwner, {
            // Only HomeUI items are handled. Every branch except standings sends an analytics
            // event first, then opens the content; ads and CTAs use their layout type for both
            // tracked fields.
            when (val item = it.item) {
                is HomeUI -> {
                    val itemEntity = item.itemEntity
                    when (itemEntity) {
                        is VideoEntity -> {
                            analytics.trackHomeContent(
                                itemEntity.type,
                                itemEntity.layoutType.orEmpty()
                            )
                            openVideoDetails(itemEntity)
                        }
                        is NewsEntity -> {
                            analytics.trackHomeContent(
                                itemEntity.type,
                                itemEntity.layoutType.orEmpty()
                            )
                            viewModel.onNewsItemClick(itemEntity)
                        }
                        is CtaEntity -> {
                            analytics.trackHomeContent(
                                itemEntity.layoutType,
                                itemEntity.layoutType
                            )
                            // Single-sign-on CTAs have their URL passed through the profile
                            // repository before opening; other CTAs open as given.
                            val url = if (itemEntity.isSso) {
                                profileRepository.formatUrl(itemEntity.url)
                            } else {
                                itemEntity.url
                            }

                            viewModel.openExternalUrl(url)
                        }
                        is MediaEntity -> {
                            analytics.trackHomeContent(
                                itemEntity.type,
                                itemEntity.layoutType.orEmpty()
                            )
                            openGalleryDialog(itemEntity)
                        }
                        is AdItemEntity -> {
                            analytics.trackHomeContent(
                                itemEntity.layoutType,
                                itemEntity.layoutType
                            )
                            viewModel.openExternalUrl(itemEntity.url)
                        }
                        is HomeStandingsEntity -> {
                            viewModel.onStandingsClick(itemEntity.competition)
                        }
                    }
                }
                else -> Unit
            }
        })
        viewModel.arrowClick.observe(viewLifecycleOwner, {
            val recyclerView = contentView.contentRecyclerView
            // The target is the bottom edge of the first item; scrolling by that minus the toolbar
            // height brings the next item just under the toolbar. Example: first item at y 0 with
            // height 900 and a 150 px toolbar scrolls by 750.
            val contentItemBottomPosition = recyclerView
                .findViewHolderForAdapterPosition(0)
                ?.itemView?.run {
                    this.y + this.measuredHeight
                }
            val toolbarHeight = toolbarView.measuredHeight
            // With no view holder for position 0 (scrolled away), the list jumps to position 1
            // offset by the toolbar height instead.
            if (contentItemBottomPosition != null) {
                recyclerView.smoothScrollBy(0, contentItemBottomPosition.toInt() - toolbarHeight)
            } else {
                (recyclerView.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(1, toolbarHeight)
            }
        })

        viewModel.showLiveAudioMessageDialog.observe(viewLifecycleOwner) {
            // Confirming passes the emitted value to the radio manager; cancel leaves playback
            // untouched.
            AlertDialog.Builder(requireContext())
                .setPositiveButton(android.R.string.ok) { _, _ -> radioManager.requirePlay(it) }
                .setNegativeButton(android.R.string.cancel, null)
                .setMessage(R.string.home_match_live_audio_message)
                .show()
        }
        // A null interstitial payload is ignored.
        viewModel.interstitialData.observe(viewLifecycleOwner) { data ->
            data?.run {
                showPopUp(this)
            }
        }
        initToolbar(view)
        viewModel.openOneTrust(requireActivity())
    }

    /**
     * Login and register differ only in the isRegistration flag; a null content id is sent as an
     * empty string. OpenWebParams is built only to read back its state, login source and
     * registration flag into LoginParams. The dialog closes after starting either flow.
     */
    private fun showPremiumContentPopUp(contentId: String?, source: LoginSource) {
        val dialog = Dialog(requireContext())
        val premiumDialogBinding =
            HomePremiumContentDialogBinding.inflate(LayoutInflater.from(context), null, false)
        dialog.setContentView(premiumDialogBinding.root)

        premiumDialogBinding.run {
            login.setOnClickListener {
                val openWebParams =
                    OpenWebParams(contentId ?: "", source, false)
                val params = LoginParams(
                    "app_and_pc_" + openWebParams.state,
                    loginSource = openWebParams.loginSource,
                    isRegistration = openWebParams.isRegistration
                )
                viewModel.openPremiumLogin(params)
                dialog.dismiss()
            }
            register.setOnClickListener {
                val openWebParams =
                    OpenWebParams(contentId ?: "", source, true)
                val params = LoginParams(
                    "app_and_pc_" + openWebParams.state,
                    loginSource = openWebParams.loginSource,
                    isRegistration = openWebParams.isRegistration
                )
                viewModel.openPremiumLogin(params)
                dialog.dismiss()
            }
            close.setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * The application object must implement HomePopUpHandler, or the cast throws.
     */
    private fun showPopUp(homePopUpEntity: HomePopUpEntity) {
        val homePopUpHandler = requireActivity().application as HomePopUpHandler

        // The flag is checked and cleared before anything is shown, so a second call finds it
        // false and returns; load failure and dismissal clear it again.
        if (!homePopUpHandler.getShouldShowPopUp()) return
        homePopUpHandler.setShouldShowPopUp(shouldShow = false)

        val dialog = Dialog(requireContext())
        val adView = AdManagerAdView(requireContext()).apply {
            setAdSizes(AdSize.MEDIUM_RECTANGLE)
            adUnitId = homePopUpEntity.tag
            id = R.id.pop_up_ad_view
            adListener = object : AdListener() {
                // The close countdown starts only once the ad has loaded, so a slow load does not
                // eat into the display time.
                override fun onAdLoaded() {
                    startAutoCloseTimer(dialog, homePopUpEntity.duration)
                }

                // A failed load closes the empty dialog at once.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    homePopUpHandler.setShouldShowPopUp(shouldShow = false)
                    dialog.dismiss()
                }
            }
        }

        AdsUtils().loadAdRequest(adView, prefsUtils)
        dialog.setContentView(adView)
        dialog.setOnDismissListener {
            homePopUpHandler.setShouldShowPopUp(shouldShow = false)
        }
        dialog.show()
    }

    /**
     * interval emits 0, 1, 2, … one second apart, the first after one second, so tick n arrives at
     * n+1 seconds and the dialog closes at duration+1 seconds. Example: duration 5 closes at the
     * sixth second; 0 closes at the first. Later ticks call dismiss again on the closed dialog
     * until onDestroyView disposes the subscription; a stream error also closes it.
     */
    internal fun startAutoCloseTimer(dialog: Dialog, duration: Int) {
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it >= duration) {
                    dialog.dismiss()
                }
            }, {
                dialog.dismiss()
            }).also {
                autoCloseDisposable = it
            }
    }

    /**
     * Wires the toolbar: the burger icon opens the drawer and the shop icon opens a dialog
     * choosing between tickets and the store.
     */
    private fun initToolbar(view: View) {
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener {
            viewModel.openDrawer()
        }
        // The toolbar icon is made visible only after its click listener is set.
        view.findViewById<View>(R.id.shop).apply {
            setOnClickListener {
                analytics.trackCartClick()
                val dialog = Dialog(requireContext())
                val shopDialogBinding =
                    ShopDialogBinding.inflate(LayoutInflater.from(context), null, false)
                dialog.setContentView(shopDialogBinding.root)
                shopDialogBinding.apply {
                    close.setOnClickListener { dialog.dismiss() }
                    // Either choice starts its flow and closes the dialog.
                    radioGroup.setOnCheckedChangeListener { _, id ->
                        when (id) {
                            R.id.tickets -> viewModel.onTicketsClick()
                            R.id.shop -> viewModel.onStoreClick()
                        }
                        // Runs on any check change, including an id matched by neither branch.
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }
            visibility = View.VISIBLE
        }
        // The test radio button is optional in the layout and shown only for one package name.
        view.findViewById<View>(R.id.test_radio)?.apply {
            visibility = if (context.packageName == "com.dev.cylario") View.VISIBLE else View.GONE
            setOnClickListener {
                viewModel.testRadio("https://streams.radiomast.io/ref-128k-mp3-stereo")
            }
        }
        val toolbarContainer = view.findViewById<View>(R.id.toolbarContainer)
        toolbarContainer.observeToolbarTransparency(
            this@HomeFragment,
            viewModel,
            containerView,
            contentView.contentRefreshLayout
        )
    }

    /**
     * Premium galleries for logged-out users are parked and gated; everything else opens directly.
     */
    private fun openGalleryDialog(mediaEntity: MediaEntity) {
        if (mediaEntity.isPremium && viewModel.profileRepository.account.value == null) {
            itemToOpen = mediaEntity

            showPremiumContentPopUp(
                mediaEntity.id,
                LoginSource.EXCLUSIVE_EDITORIAL_CONTENT
            )
        } else {
            openGallery(mediaEntity)
        }
    }

    private fun openNewsDetails(newsEntity: NewsEntity) {
        if (newsEntity.isPremium && viewModel.profileRepository.account.value == null) {
            itemToOpen = newsEntity

            showPremiumContentPopUp(
                newsEntity.id,
                LoginSource.EXCLUSIVE_EDITORIAL_CONTENT
            )
        } else {
            // News is flattened from single, double and triple feed entries in feed order and
            // deduplicated by id, first occurrence kept. Example: [A, Double(B, C), Video,
            // Triple(C, D, E)] gives [A, B, C, D, E], and clicking D gives position 3.
            val newsList = viewModel.contentItems.flatMap {
                when (it) {
                    is NewsEntity -> listOf(it)
                    is DoubleNewsItemEntity -> listOf(
                        it.first, it.second
                    )
                    is TripleNewsItemEntity -> listOf(
                        it.first, it.second, it.third
                    )
                    else -> emptyList()
                }
            }.distinctBy { it.id }
            // An empty list means nothing opens. An item not found falls back to position 0.
            if (newsList.isNotEmpty()) {
                val position = newsList.indexOf(newsEntity).takeIf { it >= 0 }
                    ?: 0
                analytics.trackNewsDetails(newsEntity, NewsSource.HOME)
                // The list is handed to the repository before navigating, since the details screen
                // receives only the position.
                newsDetailsRepository.newsList = newsList
                findNavController().safeNavigate(
                    R.id.action_homeFragment_to_newsDetailFragment,
                    NewsDetailsFragmentArgs(NewsDetailArgs(position, null)).toBundle()
                )
            }
        }
    }

    private fun openGallery(gallery: MediaEntity) {
        // Galleries always open at their first image.
        analytics.trackGalleryDetails(GallerySource.HOME, gallery)
        GalleryDialogFragment.newInstance(gallery, 0)
            .show(childFragmentManager.beginTransaction(), GalleryDialogFragment.TAG)
    }

    /**
     * The content parked behind the login dialog: a MediaEntity, VideoEntity, NewsEntity or
     * RadioEntity, consumed by the loginSucceeded observer.
     */
    private var itemToOpen: Any? = null

    private fun openVideoDetails(item: VideoEntity?) {
        if (item == null) return

        // Two premium checks run: first on the clicked item, then on the entry at its list
        // position, which is the first video when the item is absent from the list.
        if (item.isPremium && viewModel.profileRepository.account.value == null) {
            itemToOpen = item

            showPremiumContentPopUp(
                item.id,
                LoginSource.EXCLUSIVE_EDITORIAL_CONTENT
            )
        } else {
            val videoList = viewModel.contentItems
                .filterIsInstance<VideoEntity>()
                .distinctBy { it.id }

            val position = videoList.indexOf(item).takeIf { it >= 0 } ?: 0

            if (videoList.isNotEmpty()) {
                if (videoList[position].isPremium && viewModel.profileRepository.account.value == null) {
                    itemToOpen = item

                    showPremiumContentPopUp(
                        item.id,
                        LoginSource.EXCLUSIVE_EDITORIAL_CONTENT
                    )
                } else {
                    openVideo(item)
                }
            }
        }
    }

    private fun openVideo(item: VideoEntity) {
        // The video list is rebuilt here, so it reflects the content items at the time of opening;
        // the player gets every video on the feed plus the clicked one's index, 0 if not found.
        val videoList = viewModel.contentItems
            .filterIsInstance<VideoEntity>()
            .distinctBy { it.id }

        val position = videoList.indexOf(item).takeIf { it >= 0 } ?: 0

        if (videoList.isNotEmpty()) {
            findNavController().safeNavigate(
                R.id.action_homeFragment_to_videoPlaylistFragment,
                VideoPlaylistFragmentArgs(
                    VideoPlaylistArgs(
                        videosByCategory = videoList,
                        currentVideoPosition = position,
                        videoSource = VideoSource.HOME
                    )
                ).toBundle()
            )
        }
    }

    /**
     * Dependencies are resolved lazily from Koin on first access.
     */
    private val webUtils: WebUtils by inject()
    private val prefsUtils: PrefsUtils by inject()
    private val radioManager: RadioManager by inject()
    private val profileRepository: ProfileRepository by inject()
    private val newsDetailsRepository: NewsDetailsRepository by inject()
    private val configProvider: ConfigProvider by inject()

    private var viewDisposable: Disposable? = null
    private var autoCloseDisposable: Disposable? = null
    /**
     * Both Rx subscriptions are tied to the view and stopped with it, ending the toolbar fade and
     * any pending pop-up timer.
     */
    override fun onDestroyView() {
        viewDisposable?.dispose()
        autoCloseDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * The parked item outlives the view because its observer uses the fragment lifecycle, so it is
     * only dropped when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        itemToOpen = null
        super.onDestroy()
    }
}
