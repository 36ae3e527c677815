/*
 * Loads a video section and shows it as a list of cells. The interactor asks the content
 * repository for one drawer item's videos and wraps the top video and the categories in
 * MainVideoData. The fragment reads that drawer item from its arguments, builds its view model
 * with it, and navigates when the view model's events fire: to the playlist for a video, or to a
 * category's page.
 */
package com.cylario.media.video.main

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.kentico.VideoByCategoryEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.utils.Optional
import com.cylario.media.R
import com.cylario.media.video.main.cells.MainVideoCell
import com.cylario.media.video.playlist.VideoPlaylistFragmentArgs
import com.galvimex.coreui.fragments.BaseTypedRecyclerFragment
import com.galvimex.coreui.utils.extensions.safeNavigate
import io.reactivex.Single

/** A video section: its top video, when it has one, and its categories. */
class MainVideoData(val topVideo: Optional<VideoEntity>, val categories: List<VideoByCategoryEntity>)

class MainVideoInteractor(private val contentRepository: KenticoContentRepository) {
    /**
     * Each value the repository's Single emits becomes one MainVideoData, and an error passes
     * through map unchanged.
     */
    fun loadData(menuId: String): Single<MainVideoData> =
        contentRepository.getVideos(menuId).map { MainVideoData(Optional.of(it.topVideo), it.categories) }
}

/** The drawer item whose videos the section shows (hand-written Safe Args). */
data class MainVideoFragmentArgs(val menuId: String) : NavArgs {
    /**
     * Stored under the key "menuId", the same key fromBundle reads back.
     */
    fun toBundle() = Bundle().apply { putString("menuId", menuId) }

    companion object {
        /**
         * A bundle without "menuId" yields "videos", so a section opened without that key shows
         * that item.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MainVideoFragmentArgs(bundle.getString("menuId", "videos"))
    }
}

/** A video section: a video opens the playlist, "see more" the category's videos. */
class MainVideoFragment : BaseTypedRecyclerFragment<MainVideoCell>() {

    override val layoutId: Int = R.layout.common_header_back_fragment

    private val mainViewModel get() = viewModel as MainVideoViewModel

    /**
     * The factory runs only when the fragment's store has no MainVideoViewModel yet. Null
     * arguments are read as an empty bundle, so the menu id falls back to "videos".
     */
    override fun createViewModel(): MainVideoViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            MainVideoViewModel(MainVideoFragmentArgs.fromBundle(arguments ?: Bundle()).menuId) as T
    }).get(MainVideoViewModel::class.java)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<android.view.View>(R.id.burgerIcon).setOnClickListener { mainViewModel.openDrawer() }
        // Both observers are tied to the view's lifecycle, so navigation fires only while the view
        // exists.
        mainViewModel.videoPlayListLiveData.observe(viewLifecycleOwner) {
            // The chosen list travels as a serializable VideoPlaylistArgs under the playlist
            // fragment's own key.
            findNavController().safeNavigate(R.id.action_mainVideoFragment_to_videoPlaylistFragment, VideoPlaylistFragmentArgs(it).toBundle())
        }
        mainViewModel.categoryEntityLiveData.observe(viewLifecycleOwner) {
            // The category goes under "category" through putSerializable.
            findNavController().safeNavigate(R.id.action_mainVideoFragment_to_videoCategoryFragment, Bundle().apply { putSerializable("category", it) })
        }
    }
}
