package com.cylario.squad.views.chart

import androidx.annotation.ColorInt

/** A share of a chart, drawn in its colour. */
data class ChartValue(val value: Float, @ColorInt val color: Int)
