/*
 * Extension functions that move a Loadable between its Loading, Failed and GabaScene cases when
 * data, a loading flag or an error arrives; the home screen reducer uses them to update its scene.
 */
package com.galvimex.trivia2.shared.features.base.gaba.entity

/**
 * Every case becomes a GabaScene with the new data, so any earlier error is discarded.
 */
fun <DATA> Loadable<DATA>.withData(data: DATA): Loadable<DATA> = when (this) {
    is Loadable.Loading, is Loadable.Failed, is Loadable.GabaScene -> Loadable.GabaScene(
        data = data,
        isLoading = false
    )
}

fun <DATA> Loadable<DATA>.withLoading(isLoading: Boolean): Loadable<DATA> = when (this) {
    is Loadable.Loading -> this
    is Loadable.GabaScene -> if (isLoading) {
        Loadable.Loading()
    } else {
        copy(isLoading = true)
    }
    is Loadable.Failed -> if (isLoading) {
        Loadable.Loading()
    } else {
        Loadable.Failed(error = error, isLoading = true)
    }
}

fun <DATA> Loadable<DATA>.withError(
    error: LoadError,
    dropContent: Boolean
): Loadable<DATA> = when (this) {
    is Loadable.Loading, is Loadable.Failed -> Loadable.Failed(
        error = error,
        isLoading = false
    )

    is Loadable.GabaScene -> if (dropContent) {
        Loadable.Failed(error = error, isLoading = false)
    } else {
        copy(isLoading = false)
    }
}
