/*
 * Shows a media card: an image cropped to a fixed height, above a footer bound to the item's title
 * and date. setMedia loads the image and hands the item to the footer binding.
 */
package com.cylario.media.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.cylario.media.R
import com.cylario.media.databinding.MediaFooterIncludeBinding
import com.cylario.media.video.common.MediaInfoUi
import com.galvimex.coreui.utils.loadCropImg

/** A news, video or gallery card: its image, and its title and date under it. */
class MediaListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val footer: MediaFooterIncludeBinding

    init {
        orientation = VERTICAL
        // The width fills the card, and the fixed height gives every card's image the same size.
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.media_image_height)))
        // Inflated after the image and attached to this view, so the footer sits below it.
        footer = MediaFooterIncludeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setMedia(media: MediaInfoUi?) {
        loadCropImg(image, media?.image)
        footer.setItem(media)
        // Applies the new item now rather than on the next frame, so a reused card does not
        // briefly show the old title.
        footer.executePendingBindings()
    }
}
