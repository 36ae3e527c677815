package com.galvimex.trivia2.base.commonui.mapper

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.galvimex.trivia2.shared.features.base.gaba.entity.Loadable

class BaseSceneMapper {
    /** Shows scene's progress on loader and its error on error, and answers its data once it has some. */
    fun <T> show(scene: Loadable<T>, loader: View, error: TextView): T? {
        loader.isVisible = when (scene) {
            is Loadable.Loading -> true
            is Loadable.Failed -> scene.isLoading
            is Loadable.GabaScene -> scene.isLoading
        }
        error.isVisible = scene is Loadable.Failed
        if (scene is Loadable.Failed) error.text = scene.error.message.getString(error.context)
        return (scene as? Loadable.GabaScene)?.data
    }
}
