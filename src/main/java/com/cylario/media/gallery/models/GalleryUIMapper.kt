/*
 * Turns a gallery entity into card data and keeps the entity for when the card is opened.
 */
package com.cylario.media.gallery.models

import com.cylario.core.repositories.kentico.MediaEntity
import com.cylario.media.video.common.MediaInfoUi
import com.cylario.media.video.common.ThumbnailType
import com.cylario.media.video.common.formatDate
import com.cylario.media.video.common.thumbnail

class GalleryUI(val entity: MediaEntity, title: String?, date: String?, image: String?) : MediaInfoUi(title, date, image)

/** A gallery's card: its title and date, and its first image. */
class GalleryUIMapper {
    /**
     * An empty gallery passes firstOrNull's null on to thumbnail. The thumbnail type defaults to
     * HORIZONTAL.
     */
    fun mapGallery(gallery: MediaEntity, type: ThumbnailType = ThumbnailType.HORIZONTAL): GalleryUI =
        GalleryUI(gallery, gallery.title, formatDate(gallery.date), thumbnail(gallery.images.firstOrNull(), type))
}
