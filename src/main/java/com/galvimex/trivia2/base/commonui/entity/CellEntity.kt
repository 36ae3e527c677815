package com.galvimex.trivia2.base.commonui.entity

import androidx.annotation.DimenRes

/** A cell without data of its own: its id, and the height it takes if any. */
data class CellEntity(val id: String, @DimenRes val heightId: Int?)
