/*
 * Maps video entities to card data and groups of videos into titled carousels.
 * mapVideoByCategoryList keeps the input order of both categories and videos, and maps each video
 * with mapVideo's default HORIZONTAL thumbnail.
 */
package com.cylario.media.video.category.models

import com.cylario.core.repositories.kentico.VideoByCategoryEntity
import com.cylario.core.repositories.kentico.VideoEntity
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.media.video.common.ThumbnailType
import com.cylario.media.video.common.VideoUI
import com.cylario.media.video.common.formatDate
import com.cylario.media.video.common.thumbnail
import com.cylario.media.video.main.models.VideoByCategory
import com.cylario.media.video.main.models.VideoCategoryUI

class VideoUIMapper(private val settingsRepository: SettingsRepository) {

    fun mapVideo(video: VideoEntity, type: ThumbnailType = ThumbnailType.HORIZONTAL): VideoUI =
        VideoUI(video, video.title, formatDate(video.date), thumbnail(video.imageUrl, type))

    /** One carousel per category, titled in the app's language. */
    fun mapVideoByCategoryList(categories: List<VideoByCategoryEntity>): List<VideoByCategory> = categories.map {
        // The title is the localized name for the current language. When localizedString is null
        // or gives no name, it falls back to the category's api value, and then to the empty
        // string.
        VideoByCategory(
            VideoCategoryUI(it.category, it.category.localizedString?.getValue(settingsRepository.currentLanguage) ?: it.category.api.orEmpty()),
            it.videos.map { video -> mapVideo(video) }
        )
    }
}
