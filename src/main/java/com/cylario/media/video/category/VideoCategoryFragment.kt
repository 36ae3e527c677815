/*
 * Lists every video of one category and opens the playlist screen from a chosen video.
 * VideoCategoryFragment reads the category from its arguments and hands it to
 * VideoCategoryViewModel through a custom factory, because the view model takes it in its
 * constructor. The view model loads the category's videos by the category's api value, turns each
 * video into a cell, and publishes the list through baseDataState.
 */
package com.cylario.media.video.category

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cylario.core.repositories.kentico.KenticoCategoryEntity
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.kentico.VideoPlaylistArgs
import com.cylario.media.R
import com.cylario.media.video.category.models.VideoUIMapper
import com.cylario.media.video.playlist.VideoPlaylistFragmentArgs
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.fragments.BaseRecyclerFragment
import com.galvimex.coreui.navigation.NavigationCommand
import com.galvimex.coreui.utils.extensions.subscribeState
import com.galvimex.coreui.viewmodel.BaseStateViewModel
import io.reactivex.disposables.Disposable
import org.koin.core.component.inject

/** All the videos of a category; a tap plays the category from that video. */
class VideoCategoryViewModel(private val category: KenticoCategoryEntity) : BaseStateViewModel<List<Cell<*>>>() {

    private val contentRepository: KenticoContentRepository by inject()
    private val videoUIMapper: VideoUIMapper by inject()

    init {
        firstLoad()
    }

    /**
     * A null api asks for the empty string. Each click captures the full video list and its own
     * index, so tapping the third video, index 2, opens a playlist of all the videos starting
     * there.
     */
    override fun subscribeData(force: Boolean): Disposable = contentRepository.getCategoryVideos(category.api.orEmpty())
        .map { videos ->
            videos.mapIndexed<VideoEntity, Cell<*>> { index, video ->
                Cell(video.id, videoUIMapper.mapVideo(video), R.layout.video_carousel_list_item).apply {
                    onClickListener = {
                        val playlist = VideoPlaylistFragmentArgs(VideoPlaylistArgs(videos, index)).toBundle()
                        navigate(NavigationCommand.To(R.id.action_videoCategoryFragment_to_videoPlaylistFragment, playlist))
                    }
                }
            }
        }
        .observeOnMain()
        .subscribeState(baseDataState, force)
}

class VideoCategoryFragment : BaseRecyclerFragment() {

    override val layoutId: Int = R.layout.common_header_back_fragment

    /**
     * The factory ignores modelClass and always builds a VideoCategoryViewModel. The provider
     * calls it only when it holds no stored view model, so the category is read once per view
     * model.
     */
    override fun createViewModel(): VideoCategoryViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
        // Unchecked because T is erased. It holds because get asks for VideoCategoryViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            VideoCategoryViewModel(requireArguments().getSerializable("category") as KenticoCategoryEntity) as T
    }).get(VideoCategoryViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Here the header's burger icon acts as back instead of opening a drawer.
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { requireActivity().onBackPressed() }
    }
}
