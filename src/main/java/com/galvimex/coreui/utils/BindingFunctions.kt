package com.galvimex.coreui.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

/** The image at url, centred inside the view. */
fun ImageView.loadCenterImg(url: String) {
    Glide.with(this).load(url).fitCenter().into(this)
}

/** The image at url, cropped to fill the view. */
@BindingAdapter("cropImageUrl")
fun loadCropImg(view: ImageView, url: String?) {
    Glide.with(view).load(url).centerCrop().into(view)
}

/** The image at url, with the placeholder until it comes and when there is none. */
fun ImageView.loadImageWithPlaceholder(url: String?, @DrawableRes placeholder: Int) {
    Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(this)
}
