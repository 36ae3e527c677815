package com.galvimex.trivia2.shared

import android.content.Context
import androidx.annotation.StringRes

/** A text of the shared code, read from the app's resources where it is shown. */
data class StringKMM(@StringRes val resId: Int) {
    fun getString(context: Context): String = context.getString(resId)
}
