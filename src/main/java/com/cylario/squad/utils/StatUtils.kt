package com.cylario.squad.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.annotation.DrawableRes
import com.cylario.squad.views.DoubleStatValue
import kotlin.math.roundToInt

/** A missing statistic counts as 0. */
fun getAsInt(value: Int?): Int = value ?: 0

/** The share of value in total, 0 when there is nothing in total. */
fun calculateProgress(value: Int, total: Int): Float = if (total == 0) 0f else value.toFloat() / total

fun calculateDoubleStatProgress(value: Int, total: Int): Float = calculateProgress(value, total)

/** Both teams' counts, each bar the team's share of the two together. */
fun calculateDoubleStat(home: Int?, away: Int?, @DrawableRes icon: Int): DoubleStatValue {
    val homeCount = getAsInt(home)
    val awayCount = getAsInt(away)
    return DoubleStatValue(
        homeCount.toString(),
        awayCount.toString(),
        calculateProgress(homeCount, homeCount + awayCount),
        calculateProgress(awayCount, homeCount + awayCount),
        icon
    )
}

/** text then suffix, each at its own size in pixels. */
fun concatWithTextSize(text: String, sizePx: Int, suffix: String, suffixSizePx: Int): CharSequence =
    SpannableStringBuilder()
        .append(text, AbsoluteSizeSpan(sizePx), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        .append(suffix, AbsoluteSizeSpan(suffixSizePx), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

/** A share as a whole percentage, e.g. 0.6 as "60%". */
fun formatPercent(progress: Float, sizePx: Int): CharSequence = concatWithTextSize((progress * 100).roundToInt().toString(), sizePx, "%", sizePx)
