package com.cylario.media.video.playlist.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** The app's video player: the platform's own. */
class MilanVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs)
