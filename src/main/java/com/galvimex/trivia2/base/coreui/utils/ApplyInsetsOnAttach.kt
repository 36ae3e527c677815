package com.galvimex.trivia2.base.coreui.utils

import android.view.View

/** Asks for the window insets once the view is attached, then stops listening. */
class ApplyInsetsOnAttach : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        view.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}
