/*
 * Plays a list of videos and shows them as a tappable list. The arguments carry a
 * VideoPlaylistArgs, which the fragment turns into a list of VideoEntity: the list given directly,
 * or a video fetched from a deep link. It stores that list in videos and renders one cell per
 * video. play shows the chosen video's title and starts it in the video view, and the completion
 * listener moves position forward until the last video.
 */
package com.cylario.media.video.playlist

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.kentico.VideoPlaylistArgs
import com.cylario.media.R
import com.cylario.media.video.category.models.VideoUIMapper
import com.cylario.media.video.playlist.view.MilanVideoView
import com.galvimex.components.adapter.recycler.CompositeAdapter
import com.galvimex.components.adapter.recycler.data.Cell
import com.galvimex.coreui.fragments.BaseFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

/** The playlist to play (hand-written Safe Args). */
data class VideoPlaylistFragmentArgs(val playlistArgs: VideoPlaylistArgs) : NavArgs {
    /**
     * Stored under "playlistArgs", the key fromBundle reads back.
     */
    fun toBundle() = Bundle().apply { putSerializable("playlistArgs", playlistArgs) }

    companion object {
        /**
         * The non-null cast throws when "playlistArgs" is missing or holds another type.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = VideoPlaylistFragmentArgs(bundle.getSerializable("playlistArgs") as VideoPlaylistArgs)
    }
}

/**
 * Plays a list of videos from a position, then each next one; a tap on the list plays that video.
 * A deep link's playlist is the one video it names.
 */
class VideoPlaylistFragment : BaseFragment() {

    override val layoutId: Int = R.layout.video_playlist_fragment

    private val contentRepository: KenticoContentRepository by inject()
    private val videoUIMapper: VideoUIMapper by inject()
    /**
     * Kept so onDestroyView can dispose the load, and its callback never touches a destroyed view.
     */
    private var load: Disposable? = null
    /**
     * Empty until the load emits, so play and the completion listener do nothing before then.
     */
    private var videos: List<VideoEntity> = emptyList()

    /**
     * Index of the video now playing; only play changes it, and only to an index that exists.
     */
    var position = 0
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.burgerIcon).setOnClickListener { findNavController().navigateUp() }
        val args = VideoPlaylistFragmentArgs.fromBundle(requireArguments()).playlistArgs
        // The given list wins. Otherwise the deep link's id is fetched and wrapped as a one-item
        // list, and with neither the playlist is empty.
        val playlist = args.videosByCategory?.let { Single.just(it) }
            ?: args.deepLinkVideoEntity?.let { link -> contentRepository.getVideo(link.id).map { listOf(it) } }
            ?: Single.just(emptyList())
        // Results are taken on the main thread because the callback builds the list's adapter and
        // starts playback. An error reaches the empty handler and leaves videos empty.
        load = playlist.observeOn(AndroidSchedulers.mainThread()).subscribe({
            videos = it
            view.findViewById<RecyclerView>(R.id.playlist).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = CompositeAdapter(true).apply {
                    // Each cell's click plays the index captured when the cell was built.
                    submitList(it.mapIndexed { index, video ->
                        Cell(video.id, videoUIMapper.mapVideo(video), R.layout.video_carousel_list_item).apply { onClickListener = { play(index) } }
                    })
                }
            }
            // A negative start position becomes 0. A position past the end makes play return with
            // nothing started, for example 5 in a 3-video list.
            play(args.currentVideoPosition.coerceAtLeast(0))
        }, {})
        // Advances only while a next video exists: with 3 videos, finishing index 2 checks 3 < 3
        // and stops.
        view.findViewById<MilanVideoView>(R.id.videoView).setOnCompletionListener { if (position + 1 < videos.size) play(position + 1) }
    }

    fun play(index: Int) {
        // getOrNull turns an out-of-range index into an early return, leaving position and the
        // views untouched.
        val video = videos.getOrNull(index) ?: return
        position = index
        requireView().findViewById<TextView>(R.id.title).text = video.title
        requireView().findViewById<MilanVideoView>(R.id.videoView).apply {
            // A null videoUrl becomes an empty string before parsing.
            setVideoURI(Uri.parse(video.videoUrl.orEmpty()))
            start()
        }
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }
}
