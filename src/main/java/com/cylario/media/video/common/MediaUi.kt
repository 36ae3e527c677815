package com.cylario.media.video.common

import com.cylario.core.repositories.kentico.VideoEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The image size each place asks for: home's hero, tall cards, wide rows, half-width pairs. */
enum class ThumbnailType(val width: Int, val height: Int) {
    HOME(1080, 1350), VERTICAL(720, 960), HORIZONTAL(720, 405), DOUBLE_NEWS(540, 540)
}

/** What a news, video or gallery card shows: its title, its date, and its image at the card's size. */
open class MediaInfoUi(val title: String?, val date: String?, val image: String?)

class VideoUI(val entity: VideoEntity, title: String?, date: String?, image: String?) : MediaInfoUi(title, date, image)

/** The image of content at the size a thumbnail takes; null without an image. */
fun thumbnail(image: String?, type: ThumbnailType): String? =
    image?.takeIf { it.isNotEmpty() }?.let { "$it?w=${type.width}&h=${type.height}" }

fun formatDate(date: Long?): String? = date?.let { SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Date(it)) }
