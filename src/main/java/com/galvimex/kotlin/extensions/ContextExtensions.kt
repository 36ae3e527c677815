package com.galvimex.kotlin.extensions

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.Locale

fun Context.dpToPx(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/** The dimension the theme gives the attribute, in pixels; 0 when it gives none. */
fun Context.getAttrDimen(@AttrRes attr: Int): Float {
    val value = TypedValue()
    return if (theme.resolveAttribute(attr, value, true)) TypedValue.complexToDimension(value.data, resources.displayMetrics) else 0f
}

fun Context.getColorInt(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Fragment.getColorInt(@ColorRes id: Int): Int = requireContext().getColorInt(id)

/** The fragment with its arguments built by block. */
fun <T : Fragment> T.withArguments(block: Bundle.() -> Unit): T = apply { arguments = Bundle().apply(block) }

/** Sets these resources to the language of locale. */
@Suppress("DEPRECATION")
fun Resources.wrapLocale(locale: Locale) {
    val configuration = configuration
    configuration.setLocale(locale)
    updateConfiguration(configuration, displayMetrics)
}
