package com.cylario.media.video.main.models

import com.cylario.core.repositories.kentico.KenticoCategoryEntity
import com.cylario.core.repositories.kentico.VideoPlaylistArgs
import com.cylario.media.video.common.VideoUI

/** A part of a video section: its top video, or one category's carousel. */
sealed class MainVideoUI

data class TopVideo(val video: VideoUI) : MainVideoUI()

class VideoByCategory(val category: VideoCategoryUI, val videos: List<VideoUI>) : MainVideoUI() {
    var categoryClickListener: ((VideoCategoryUI) -> Unit)? = null
    var videoClickListener: ((VideoPlaylistArgs) -> Unit)? = null
}

data class VideoCategoryUI(val entity: KenticoCategoryEntity, val title: String)
