package com.galvimex.trivia2.shared.base

import android.util.Log

/** Debug logging of the trivia, on only where the app asks for it. */
class Logger(private val isEnabled: Boolean) {
    fun d(message: String) {
        if (isEnabled) Log.d("Trivia", message)
    }
}
