/*
 * Robolectric shadows that connect a media session to its controllers within the test process. The
 * last callback a session sets is held in a global. Each controller registers itself when it is
 * built. The session's playback state and metadata are pushed to every registered controller, and
 * transport controls call the held callback directly. The state is global, so tests must clear
 * controllers, and a session must set its callback before any transport call.
 */
package com.cylario.radio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.PlaybackInfoBuilder
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * The part of the OS that Robolectric leaves out: it hands a controller's commands to the session's
 * callback, the session's state and metadata to its controllers, and gives them local playback.
 */
object MediaSessionOs {
    /**
     * Only one callback is kept; a later session replaces an earlier one.
     */
    var callback: MediaSession.Callback? = null
    /**
     * Never cleared here; RadioManagerImplTest clears it before each connection.
     */
    val controllers = mutableListOf<ShadowMediaController>()

    @Implements(MediaSession::class)
    class Session : ShadowMediaSession() {
        @Implementation
        protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
            MediaSessionOs.callback = callback
        }

        @Implementation
        protected fun setPlaybackState(state: PlaybackState?) = controllers.toList().forEach { it.executeOnPlaybackStateChanged(state) }

        @Implementation
        protected fun setMetadata(metadata: MediaMetadata?) = controllers.toList().forEach { it.executeOnMetadataChanged(metadata) }
    }

    @Implements(MediaController::class)
    class Controller : ShadowMediaController() {
        @Implementation
        override fun __constructor__(context: Context, token: MediaSession.Token) {
            super.__constructor__(context, token)
            // Local playback with volume 5 of 15 gives the controller a volume range to work with.
            setPlaybackInfo(PlaybackInfoBuilder.newBuilder().setVolumeType(MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL)
                .setAudioAttributes(AudioAttributes.Builder().build()).setMaxVolume(15).setCurrentVolume(5).build())
            controllers += this
        }
    }

    @Implements(MediaController.TransportControls::class)
    class Controls {
        @Implementation
        protected fun play() = callback!!.onPlay()

        @Implementation
        protected fun pause() = callback!!.onPause()

        @Implementation
        protected fun stop() = callback!!.onStop()

        @Implementation
        protected fun playFromMediaId(mediaId: String, extras: Bundle?) = callback!!.onPlayFromMediaId(mediaId, extras)
    }
}
