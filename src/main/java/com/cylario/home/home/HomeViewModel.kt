/*
 * Loads the home feed page by page from HomeInteractor, turns each page into cells with
 * HomeUiMapper and publishes the growing list through the base state; a page's pop-up goes to
 * interstitialData instead. subscribeData fetches page 0 and restarts the list, while loadMore
 * appends the pages after it. Taps and deep links become single events for the fragment or
 * navigation commands, some through the shared drawer and main-screen view models. The account
 * observer and the page subscription are released in onCleared.
 */
package com.cylario.home.home

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.cylario.core.LoginParams
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.radio.RadioManager
import com.cylario.core.radio.TrackEntity
import com.cylario.core.repositories.config.CompetitionEntity
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.findSquadType
import com.cylario.core.repositories.deepLinks.DeepLinkEntity
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.MenuType
import com.cylario.core.repositories.home.HomeEntity
import com.cylario.core.repositories.home.HomeItemEntity
import com.cylario.core.repositories.home.HomePopUpEntity
import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.AccountEntity
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.core.repositories.squad.matchcenter.MatchCenterArgs
import com.cylario.home.MainActivityViewModel
import com.cylario.home.R
import com.cylario.home.home.cells.HomeMatchCell
import com.cylario.home.home.cells.TopHomeCell
import com.cylario.home.home.interactors.HomeInteractor
import com.cylario.home.home.interactors.models.HomeMatchEntity
import com.cylario.home.home.interactors.models.HomePreMatchEntity
import com.cylario.home.home.models.HomeUiMapper
import com.cylario.home.home.models.RadioEntity
import com.cylario.home.menu.DrawerMenuViewModel
import com.cylario.home.menu.navigation.NavigationMapper
import com.cylario.profile.single.SingleLoginFragmentArgs
import com.cylario.squad.matchcenter.flow.MatchCenterFragmentArgs
import com.cylario.squad.rankings.RankingsFragmentArgs
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.components.adapter.recycler.holder.ClickItem
import com.galvimex.coreui.navigation.MenuDirection
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.utils.extensions.handleError
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.disposables.Disposable
import org.koin.core.component.get

/**
 * The home feed: its blocks page by page as cells, and what the screen's taps ask for. The drawer
 * and the main screen are shared with the screens around home.
 */
class HomeViewModel(
    private val drawerMenuViewModel: DrawerMenuViewModel,
    private val mainActivityViewModel: MainActivityViewModel
) : BaseStateViewModel<List<Cell<*>>>(), LifecycleObserver {

    val profileRepository: ProfileRepository = get()
    private val interactor: HomeInteractor = get()
    private val homeUiMapper: HomeUiMapper = get()
    private val prefsUtils: PrefsUtils = get()
    private val radioManager: RadioManager = get()
    private val oneTrustRepository: OneTrustRepository = get()
    private val deepLinksRepository: DeepLinksRepository = get()
    private val configProvider: ConfigProvider = get()
    private val settingsRepository: SettingsRepository = get()

    val ticketsActionState = TicketsActionState()
    val customTabsLiveData = SingleLiveEvent<String>()
    val openRadioLiveData = SingleLiveEvent<RadioEntity?>()
    val loginSucceeded = SingleLiveEvent<Boolean>()
    val newsClickEvent = SingleLiveEvent<NewsEntity>()
    val onTriviaClicked = SingleLiveEvent<Unit>()
    val onClicked = SingleLiveEvent<ClickItem<*>>()
    val arrowClick = SingleLiveEvent<Unit>()
    val showLiveAudioMessageDialog = SingleLiveEvent<TrackEntity>()
    /**
     * A plain MutableLiveData, so an observer that arrives later still gets the pop-up; addPage
     * fills it only while it is null, and a refresh does not clear it.
     */
    val interstitialData = MutableLiveData<HomePopUpEntity?>()

    /** The items of the blocks shown, in order. */
    var contentItems: List<HomeItemEntity> = emptyList()
        private set

    private var cells: List<Cell<*>> = emptyList()
    /**
     * The page addPage will receive next; it stays 0 until the first page arrives, which also
     * keeps loadMore idle until then.
     */
    private var nextPage = 0
    private var isLastPage = false
    private var pageDisposable: Disposable? = null
    private var loginRequested = false
    /**
     * The deep link last acted on, compared by identity so the same object is opened only once.
     */
    private var openedDeepLink: DeepLinkEntity? = null
    private val navigationMapper = NavigationMapper()

    /** After a login asked for from home, the next account tells whether it succeeded. */
    private val accountObserver = Observer<AccountEntity?> {
        // Without this flag, account changes from elsewhere would fire loginSucceeded too; it is
        // cleared on the first emission, so one login request reports once, a null account meaning
        // failure.
        if (loginRequested) {
            loginRequested = false
            loginSucceeded.value = it != null
        }
    }

    init {
        // observeForever has no lifecycle, so the observer is removed in onCleared.
        profileRepository.getAccount().observeForever(accountObserver)
        baseDataState.showLoadingScene()
        firstLoad()
    }

    override fun subscribeData(force: Boolean): Disposable {
        // Resetting paging first means a refresh rebuilds the list from page 0 and loadMore may
        // run again after the list had ended.
        nextPage = 0
        isLastPage = false
        return interactor.getHome(0).observeOnMain().subscribe({
            // The old items and cells are cleared only on success, so a failed refresh does not
            // empty them.
            contentItems = emptyList()
            cells = emptyList()
            addPage(it)
        }, { baseDataState.handleError() })
    }

    /** The next page, unless one is loading or the last was empty. */
    fun loadMore() {
        // Example: after the first page nextPage is 1, so loadMore asks for page 1 and nextPage
        // becomes 2; an empty page sets isLastPage and stops further calls.
        if (nextPage == 0 || isLastPage || pageDisposable?.isDisposed == false) return
        // Errors are dropped without touching nextPage, so the next loadMore asks for the same
        // page again.
        pageDisposable = interactor.getHome(nextPage).observeOnMain().subscribe(::addPage) {}
    }

    /** A page's interstitial pop-up is offered, not shown as a block; the first page's counts. */
    private fun addPage(page: List<HomeEntity>) {
        nextPage++
        isLastPage = page.isEmpty()
        if (interstitialData.value == null) interstitialData.value = page.firstNotNullOfOrNull { it.homeItem as? HomePopUpEntity }
        // Only the new page is mapped; the cells of the pages before stay as they are.
        val blocks = page.filter { it.homeItem !is HomePopUpEntity }
        contentItems = contentItems + blocks.mapNotNull { it.homeItem }
        val pageCells = homeUiMapper.mapCells(homeUiMapper.mapHome(blocks), ::onNewsItemClick, prefsUtils, onClicked::setValue)
        // The arrow and live-audio callbacks are attached here, after mapping, so these cells
        // report to this view model's events.
        pageCells.filterIsInstance<TopHomeCell>().forEach { it.arrowListener = { arrowClick.value = Unit } }
        pageCells.filterIsInstance<HomeMatchCell>().forEach { cell ->
            cell.liveAudioListener = showLiveAudioMessageDialog::setValue
            val competitionId = cell.matchItem.competitionId
            // The season is found by taking the squad type for the competition, listing that
            // squad's competitions from the config and matching the id; it stays null if none
            // matches.
            cell.seasonId = configProvider.config.let { config -> config.getCompetitions(findSquadType(config, competitionId)) }
                .find { it.id == competitionId }?.seasonId
        }
        cells = cells + pageCells
        baseDataState.showContentScene(cells)
    }

    /**
     * A pending deep link opens what it names once: the trivia, the match centre, or the section
     * whose screen opens the item. Back at home from it, the link is done with.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val item = deepLinksRepository.item ?: return
        // Example: a trivia link opens the trivia and stays stored; when home resumes again the
        // same object is found here and cleared without opening anything.
        if (item === openedDeepLink) {
            deepLinksRepository.item = null
            return
        }
        openedDeepLink = item
        when (item.type) {
            DeepLinkType.TRIVIA -> onTriviaClicked.value = Unit
            // The deep link carries only the match id, so the competition is left null and the
            // source is marked as a deep link.
            DeepLinkType.MATCH -> navigate(NavigationCommand.To(R.id.action_homeFragment_to_matchCenterFragment,
                MatchCenterFragmentArgs(MatchCenterArgs(item.id, null, source = "deeplink")).toBundle()))
            // Posted, for the section's pages are swapped once home has finished resuming.
            else -> drawerMenuViewModel.navigationDirection.postValue(navigationMapper.mapFromDeepLink(item))
        }
        // No screen reads these: they are let go here.
        if (item.type in listOf(DeepLinkType.MATCH, DeepLinkType.SCHEDULE, DeepLinkType.STANDINGS, DeepLinkType.PODCAST)) {
            // The types left stored, such as trivia and those routed through the drawer, are
            // cleared by the identity check on the next resume.
            deepLinksRepository.item = null
        }
    }

    fun openUrl(url: String) {
        customTabsLiveData.value = url
    }

    fun openExternalUrl(url: String) = openUrl(url)

    fun onNewsItemClick(news: NewsEntity) {
        newsClickEvent.value = news
    }

    fun playRadio(radio: RadioEntity) {
        // The station's url is used twice in the track and no title is given; the main screen is
        // then told to show its radio dialog.
        radioManager.requirePlay(TrackEntity(radio.url, null, radio.url))
        mainActivityViewModel.showRadioDialog.value = Unit
    }

    fun stopRadio() = radioManager.stop()

    fun testRadio(url: String) {
        openRadioLiveData.value = RadioEntity(url)
    }

    /** The competition's table, in its squad's calendar and standings. */
    fun onStandingsClick(competition: CompetitionEntity) {
        // The squad type is looked up from the config by the competition id, so the rankings open
        // for the squad that plays in it.
        val args = RankingsFragmentArgs(findSquadType(configProvider.config, competition.id), MenuType.STANDINGS, competition.id)
        // Set with value, so this must be called on the main thread.
        drawerMenuViewModel.navigationDirection.value = MenuDirection.Internal(R.navigation.calendar_and_results_graph, args.toBundle())
    }

    fun openOneTrust(activity: Activity) = oneTrustRepository.showOneTrust(activity, false)

    fun openPremiumLogin(params: LoginParams) {
        // Set before navigating so the account observer treats the next account change as this
        // login's result.
        loginRequested = true
        navigate(NavigationCommand.To(R.id.action_homeFragment_to_loginWebFragment, SingleLoginFragmentArgs(params).toBundle()))
    }

    fun openDrawer() = drawerMenuViewModel.openDrawer()

    /** The tickets of the match on home: straight to them, or first the club's message about them. */
    fun onTicketsClick() {
        // The first pre-match or match item with a description decides; with none, the tap does
        // nothing.
        val description = contentItems.firstNotNullOfOrNull { (it as? HomePreMatchEntity)?.description ?: (it as? HomeMatchEntity)?.description } ?: return
        val language = settingsRepository.currentLanguage
        // A missing or empty address for the current language also ends the tap silently.
        val url = description.ticketsUrl?.getValue(language)?.takeIf { it.isNotEmpty() } ?: return
        // Example: with showTicketsPopup true the dialog gets the localized message together with
        // the url; with it false only openUrl fires.
        if (description.showTicketsPopup) {
            ticketsActionState.showDialogMessage.value = TicketsMessage(description.ticketsMessage.getValue(language), url)
        } else {
            ticketsActionState.openUrl.value = url
        }
    }

    fun onStoreClick() {
        configProvider.config.storeUrl?.let(::openUrl)
    }

    override fun onCleared() {
        pageDisposable?.dispose()
        profileRepository.getAccount().removeObserver(accountObserver)
        super.onCleared()
    }
}

/** The tickets of the match on home: opened at once, or after the club's message. */
class TicketsActionState {
    val openUrl = SingleLiveEvent<String>()
    val showDialogMessage = SingleLiveEvent<TicketsMessage>()
}

class TicketsMessage(val message: String, val url: String)
