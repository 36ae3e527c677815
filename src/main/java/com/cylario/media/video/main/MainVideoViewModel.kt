/*
 * Backs the main video screen for one menu id: it loads that menu's videos, turns them into
 * display cells and turns taps into one-shot events. On creation it shows the loading scene and
 * calls firstLoad. If the deep-link repository holds a non-podcast item, it also navigates
 * straight to the playlist and clears that item. subscribeData maps the interactor's result into
 * an optional top video followed by category carousels, wraps each in a cell and attaches click
 * handlers. Those handlers publish to categoryEntityLiveData or videoPlayListLiveData, and a
 * stream error triggers the base state's error handling.
 */
package com.cylario.media.video.main

import com.cylario.core.analytics.VideoSource
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.kentico.KenticoCategoryEntity
import com.cylario.core.repositories.kentico.VideoPlaylistArgs
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.media.R
import com.cylario.media.video.category.models.VideoUIMapper
import com.cylario.media.video.common.ThumbnailType
import com.cylario.media.video.main.cells.CarouselVideoCell
import com.cylario.media.video.main.cells.MainVideoCell
import com.cylario.media.video.main.cells.TopVideoCell
import com.cylario.media.video.main.models.MainVideoUI
import com.cylario.media.video.main.models.TopVideo
import com.cylario.media.video.main.models.VideoByCategory
import com.cylario.media.video.main.models.VideoCategoryUI
import com.cylario.media.video.playlist.VideoPlaylistFragmentArgs
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.utils.extensions.handleError
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel

import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class MainVideoViewModel(
    private val menuId: String
) : BaseStateViewModel<List<MainVideoCell>>(), KoinComponent {

    private val videoUiMapper: VideoUIMapper by inject()
    private val drawerMenuRepository: DrawerMenuRepository by inject()
    /**
     * This is a nullable var, but onSeeMoreClicked passes it through requireNotNull, so leaving it
     * null makes a See More tap throw IllegalArgumentException.
     */
    var settingsRepository: SettingsRepository? = get<SettingsRepository>()
    private val mainVideoInteractor: MainVideoInteractor by inject()
    private val deepLinksRepository: DeepLinksRepository = get()

    val categoryEntityLiveData = SingleLiveEvent<KenticoCategoryEntity>()
    val videoPlayListLiveData = SingleLiveEvent<VideoPlaylistArgs>()

    /**
     * The getter reads the repository on every access, so it sees the current item rather than one
     * captured at construction.
     */
    private val deepLinkItem get() = deepLinksRepository.item

    init {
        baseDataState.showLoadingScene()
        firstLoad()

        // Podcast deep links are neither navigated to nor cleared here, so they stay in the
        // repository.
        deepLinkItem?.run {
            if (this.type != DeepLinkType.PODCAST) {
                // With no category list and position 0, the playlist is built from the deep-link
                // entity alone and tagged as coming from a notification.
                val playlistArgs = VideoPlaylistArgs(
                    videosByCategory = null,
                    currentVideoPosition = 0,
                    deepLinkVideoEntity = this,
                    videoSource = VideoSource.NOTIFICATION
                )
                val args = VideoPlaylistFragmentArgs(playlistArgs).toBundle()
                navigate(
                    NavigationCommand.To(
                        R.id.action_mainVideoFragment_to_videoPlaylistFragment,
                        args
                    )
                )
                // Clearing the item after navigating makes the deep link act once, so a later read
                // of deepLinkItem finds nothing to open.
                deepLinksRepository.item = null
            }
        }
    }

    override fun subscribeData(force: Boolean): Disposable? {
        val data = observeOnMain(mainVideoInteractor.loadData(menuId))
            .map { videoData ->
                buildList<MainVideoUI> {
                    // When get() yields null, no top entry is added and the list holds only the
                    // category carousels.
                    videoData.topVideo.get()?.let { topVideo ->
                        add(TopVideo(videoUiMapper.mapVideo(topVideo, ThumbnailType.HOME)))
                    }
                    addAll(videoUiMapper.mapVideoByCategoryList(videoData.categories))
                }
                    .map { video ->
                        when (video) {
                            is TopVideo -> {
                                // The handler looks for the category whose api matches the top
                                // video's category and falls back to the first category; with no
                                // categories at all, it plays the top video on its own.
                                TopVideoCell(video).apply {
                                    // Plays the top video within its category, prepending it when the category lacks it
                                    clickListener = {
                                        val videosByCategory = videoData.categories
                                            .firstOrNull { videoByCategoryEntity ->
                                                videoByCategoryEntity.category.api == it.category
                                            }
                                            ?: videoData.categories.firstOrNull()

                                        videosByCategory?.let { entity ->
                                            val topVideo = it
                                            // Containment is checked by id, but the start position
                                            // is found by dailyMotionId. Example: with category
                                            // [A, B, C] and a top video T absent from it, the list
                                            // becomes [T, A, B, C] and the position is 0. If T is
                                            // B, the list stays the same and the position is 1.
                                            val containsTopVideo = entity.videos.firstOrNull { it.id == topVideo.id } != null

                                            val videos = if (containsTopVideo) {
                                                entity.videos
                                            }
                                            else {
                                                // Copying first keeps the category's own list
                                                // unchanged when the top video is prepended.
                                                val mutableVideos = entity.videos.toMutableList()
                                                mutableVideos.add(0, topVideo)
                                                mutableVideos
                                            }

                                            val id = topVideo.dailyMotionId
                                            // indexOfFirst returns -1 if no entry has this
                                            // dailyMotionId.
                                            val currentVideoPosition = videos.indexOfFirst { it.dailyMotionId == id }
                                            onVideoClicked(VideoPlaylistArgs(videos, currentVideoPosition))
                                        }
                                            ?: kotlin.run {
                                                // Only the single-video list is passed here; every
                                                // other playlist argument keeps its default.
                                                onVideoClicked(
                                                    VideoPlaylistArgs(
                                                        videosByCategory = listOf(it)
                                                    )
                                                )
                                            }

                                    }
                                }
                            }
                            is VideoByCategory -> {
                                // apply sets the listeners on the category UI model itself before
                                // it is wrapped in a CarouselVideoCell.
                                video.apply {
                                    categoryClickListener = {
                                        onSeeMoreClicked(it)
                                    }
                                    videoClickListener = {
                                        onVideoClicked(it)
                                    }
                                }.let { CarouselVideoCell(it) }
                            }
                        }
                    }
            }
            .doOnError { baseDataState.handleError() }
        // The mapped stream is handed to baseDataState together with the caller's force flag.
        return data.subscribeState(baseDataState, force = force)
    }

    private fun onSeeMoreClicked(videoCategory: VideoCategoryUI) {
        categoryEntityLiveData.value = videoCategory.entity
        // The tracked name is the entity's localized string in the current language, and it is
        // null when the entity has no localized strings.
        getAnalytics().trackSeeMore(
            videoCategory.entity.localizedString?.getValue(
                requireNotNull(settingsRepository?.getCurrentLanguage())
            )
        )
    }

    private fun onVideoClicked(videoPlaylistArgs: VideoPlaylistArgs) {
        videoPlayListLiveData.value = videoPlaylistArgs
    }

    fun openDrawer() {
        drawerMenuRepository.openDrawer()
    }

}
