/*
 * Turns a news entity into list-row data: its title, a formatted date and a thumbnail of its image
 * in the requested shape, together with the entity itself.
 */
package com.cylario.media.news.models

import com.cylario.core.repositories.kentico.NewsEntity
import com.cylario.media.video.common.MediaInfoUi
import com.cylario.media.video.common.ThumbnailType
import com.cylario.media.video.common.formatDate
import com.cylario.media.video.common.thumbnail

class NewsUI(val entity: NewsEntity, title: String?, date: String?, image: String?) : MediaInfoUi(title, date, image)

class NewsUIMapper {
    /**
     * Unlike the gallery and video mappers, this mapper gives the thumbnail type no default.
     */
    fun mapNews(news: NewsEntity, type: ThumbnailType): NewsUI =
        NewsUI(news, news.title, formatDate(news.date), thumbnail(news.imageUrl, type))
}
