package com.galvimex.trivia2.shared.features.common.data.mapper

import com.galvimex.trivia2.R
import com.galvimex.trivia2.shared.StringKMM
import com.galvimex.trivia2.shared.features.base.gaba.entity.LoadError
import java.io.IOException

class ErrorMapper {
    /** A failed connection reads as a network error, anything else as a general one. */
    fun toLoadErrorKMM(ex: Exception): LoadError =
        LoadError(StringKMM(if (ex is IOException) R.string.trivia_error_network else R.string.trivia_error_generic))
}
