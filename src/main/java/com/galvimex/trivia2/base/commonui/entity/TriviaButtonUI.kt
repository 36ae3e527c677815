/*
 * Describes a button as data: an id, its text, a visual style and a click payload of any type T.
 * The style enum bundles a layout with border, background and text color resources, which the
 * gifts popup reads to draw the play button's background and ripple.
 */
package com.galvimex.trivia2.base.commonui.entity

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.galvimex.trivia2.R
import com.galvimex.trivia2.shared.StringKMM

/**
 * T is left open so each caller picks the click payload's shape; the gifts popup uses a callback
 * that takes the checkbox state.
 */
data class TriviaButtonUI<T>(
    val uniqueId: String,
    val text: StringKMM,
    val type: ButtonType,
    val onButtonClicked: T
) {
    enum class ButtonType(
        @LayoutRes val layoutId: Int,
        @ColorRes val borderColorId: Int,
        @ColorRes val backgroundColorId: Int,
        @ColorRes val textColorId: Int
    ) {
        BIG(
            R.layout.trivia_button_big_cell,
            R.color.trivia_big_button_cell_background_border,
            R.color.trivia_big_button_cell_background,
            R.color.trivia_primary
        ),
        PRIMARY(
            R.layout.trivia_button_primary_cell,
            R.color.trivia_primary_button_cell_background_border,
            R.color.trivia_primary_button_cell_background,
            R.color.trivia_white
        ),
        DEFAULT(
            R.layout.trivia_button_cell,
            R.color.trivia_button_cell_background_border,
            R.color.trivia_button_cell_background,
            R.color.trivia_primary
        )
    }
}
