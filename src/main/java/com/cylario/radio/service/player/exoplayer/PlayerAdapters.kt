/*
 * Translates platform playback data for the app. Session playback states become the app's
 * PlayerState values. A content observer keeps the music stream's volume in a LiveData and
 * refreshes it on each settings change.
 */
package com.cylario.radio.service.player.exoplayer

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import com.cylario.core.radio.PlayerState

/** The session's playback state as the app's player state. */
class ExoPlayerStateMapper {
    /**
     * Six session states map across. Any other, such as STATE_NONE or a skip state, becomes
     * STATE_NONE.
     */
    fun mapFrom(state: Int): PlayerState = when (state) {
        PlaybackStateCompat.STATE_CONNECTING -> PlayerState.STATE_CONNECTING
        PlaybackStateCompat.STATE_BUFFERING -> PlayerState.STATE_BUFFERING
        PlaybackStateCompat.STATE_PLAYING -> PlayerState.STATE_PLAYING
        PlaybackStateCompat.STATE_PAUSED -> PlayerState.STATE_PAUSED
        PlaybackStateCompat.STATE_STOPPED -> PlayerState.STATE_STOPPED
        PlaybackStateCompat.STATE_ERROR -> PlayerState.STATE_ERROR
        else -> PlayerState.STATE_NONE
    }
}

/** The music volume, again on every change of the system settings. */
class VolumeContentObserver(context: Context, handler: Handler) : ContentObserver(handler) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Holds the volume read at construction until the first change arrives.
     */
    private val volume = MutableLiveData(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))

    fun getVolume(): MutableLiveData<Int> = volume

    override fun onChange(selfChange: Boolean) {
        // postValue, because onChange runs on the handler's thread, which need not be the main
        // one.
        volume.postValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
