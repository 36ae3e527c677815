package com.galvimex.trivia2.shared.features.base.gaba.entity

import com.galvimex.trivia2.shared.StringKMM

/** Content that loads: still loading, failed, or shown (and maybe reloading). */
sealed class Loadable<DATA> {
    class Loading<DATA> : Loadable<DATA>() {
        override fun equals(other: Any?) = other is Loading<*>
        override fun hashCode() = 0
    }

    data class Failed<DATA>(val error: LoadError, val isLoading: Boolean) : Loadable<DATA>()

    data class GabaScene<DATA>(val data: DATA, val isLoading: Boolean) : Loadable<DATA>()

    fun isLoaded(): Boolean = this is GabaScene
}

/** Why a load failed, as the screen tells it. */
data class LoadError(val message: StringKMM)

/** A scene of a screen: the value it shows. */
class Gaba {
    data class Scene(val value: Any?)
}
