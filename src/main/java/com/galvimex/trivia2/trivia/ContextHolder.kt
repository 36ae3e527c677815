package com.galvimex.trivia2.trivia

import android.content.Context

/** The context the trivia reads its resources from. */
class ContextHolder(val context: Context)
