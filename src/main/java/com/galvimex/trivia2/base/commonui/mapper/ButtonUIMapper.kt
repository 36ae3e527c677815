/*
 * Builds button models. primary fixes the PRIMARY type, and T is whatever click handler the caller
 * passes.
 */
package com.galvimex.trivia2.base.commonui.mapper

import com.galvimex.trivia2.base.commonui.entity.TriviaButtonUI
import com.galvimex.trivia2.shared.StringKMM

class ButtonUIMapper {
    /** The screen's main button: primary style. */
    fun <T> primary(uniqueId: String, text: StringKMM, onButtonClicked: T) =
        TriviaButtonUI(uniqueId, text, TriviaButtonUI.ButtonType.PRIMARY, onButtonClicked)
}
