/*
 * Installs an insets listener that passes each inset update, together with the padding the view
 * had at install time, to the caller's block, and asks for an insets pass at once when the view is
 * attached.
 */
package com.galvimex.trivia2.base.coreui.utils

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyWindowInsetsPadding(block: View.(WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
    // Captured once, so each inset pass can start from the original padding instead of adding onto
    // padding set by an earlier pass.
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        view.block(insets, initialPadding)
    }
    // An immediate request is made only when attached; a detached view gets an attach listener
    // instead.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(ApplyInsetsOnAttach())
    }
}
