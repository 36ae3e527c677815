/*
 * Gives the app one controller for a media playback service, connecting a MediaBrowserCompat at
 * construction and exposing connection, player state, current track and volume as LiveData. Once
 * the browser connects, a MediaControllerCompat is created, and its callbacks post playback state,
 * metadata and audio info into that LiveData while a content observer follows volume changes.
 * Every transport or volume call first checks the connection flag and does nothing, or returns 0,
 * while disconnected. getInstance keeps one shared instance.
 */
package com.cylario.radio

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import com.cylario.core.radio.PlayerState
import com.cylario.core.radio.RadioManager
import com.cylario.core.radio.TrackEntity
import com.cylario.core.radio.TrackSource
import com.cylario.radio.service.player.toTrackEntity
import com.cylario.radio.service.player.exoplayer.ExoPlayerStateMapper
import com.cylario.radio.service.player.exoplayer.VolumeContentObserver

class RadioManagerImpl(
    private val application: Application,
    private val trackSource: TrackSource,
    serviceComponent: ComponentName
) : RadioManager {

    companion object {

        /**
         * Volatile lets the unsynchronized first read in getInstance see an instance fully
         * published by another thread.
         */
        @Volatile
        private var instance: RadioManager? = null

        fun getInstance(application: Application,
                        trackSource: TrackSource,
                        serviceComponent: ComponentName
        ): RadioManager =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two racing callers from both creating an
                // instance. Once one exists, the arguments of later calls are ignored.
                instance ?: RadioManagerImpl(
                    application,
                    trackSource,
                    serviceComponent
                ).also { instance = it }
            }
    }

    /**
     * Assigned only in onConnected, and reading it earlier throws
     * UninitializedPropertyAccessException, which is why every caller checks isConnectedNow first.
     */
    private lateinit var mediaController: MediaControllerCompat

    /**
     * The no-argument Handler binds to the constructing thread's looper, so the manager must be
     * built on a thread that has one.
     */
    private val volumeObserver = VolumeContentObserver(application, Handler())
    private val volumeLiveData = volumeObserver.getVolume()

    private val connectedLiveData = MutableLiveData<Boolean>().apply { value = false }
    private val playerStateLiveData = MutableLiveData<PlayerState>().apply {
        value = PlayerState.STATE_NONE
    }
    private val currentTrackLiveData = MutableLiveData<TrackEntity>()

    private val stateMapper = ExoPlayerStateMapper()

    private val mediaBrowserConnectionCallback = MediaBrowserConnectionCallback(application)
    /**
     * Property initializers run in declaration order, so the connection callback above must exist
     * before the browser is built and connect() is called here.
     */
    private val mediaBrowser = MediaBrowserCompat(
        application, serviceComponent, mediaBrowserConnectionCallback, null
    ).apply { connect() }

    override fun isStopped(): Boolean =
        getPlayerState().value == PlayerState.STATE_STOPPED ||
                getPlayerState().value == PlayerState.STATE_ERROR ||
                getPlayerState().value == PlayerState.STATE_NONE

    override fun getVolumeLiveData(): MutableLiveData<Int> = volumeLiveData

    override fun isConnected(): MutableLiveData<Boolean> = connectedLiveData

    /**
     * MediaBrowserCompat.getRoot throws IllegalStateException while the browser is not connected,
     * so this needs an established connection.
     */
    override fun getRootMediaId(): String = mediaBrowser.root

    override fun getPlayerState(): MutableLiveData<PlayerState> = playerStateLiveData

    override fun getCurrentTrack(): MutableLiveData<TrackEntity> = currentTrackLiveData

    /**
     * The track is recorded in the track source and the LiveData even while disconnected. Only the
     * play command is skipped, and when it is sent the id goes as its string form.
     */
    override fun requirePlay(track: TrackEntity) {
        trackSource.track = track
        currentTrackLiveData.value = track
        if (isConnectedNow()) {
            mediaController.transportControls.playFromMediaId("${track.id}", null)
        }
    }

    override fun pause() {
        if (isConnectedNow())
            mediaController.transportControls.pause()
    }

    override fun stop() {
        if (isConnectedNow())
            mediaController.transportControls.stop()
    }

    override fun resume() {
        if (isConnectedNow()) {
            // After an error, the current track is requested again through requirePlay instead of
            // resumed. With no current track, this falls back to a plain play.
            if (playerStateLiveData.value == PlayerState.STATE_ERROR) {
                currentTrackLiveData.value?.let { requirePlay(it) }
                    ?: mediaController.transportControls.play()
            } else
                mediaController.transportControls.play()
        }
    }

    override fun togglePlay() {
        if (isConnectedNow()) {
            // Buffering counts as playing, so toggling during buffering pauses rather than calling
            // resume.
            if (playerStateLiveData.value == PlayerState.STATE_BUFFERING ||
                    playerStateLiveData.value == PlayerState.STATE_PLAYING)
                pause()
            else
                resume()
        }
    }

    override fun close() = stop()

    override fun setVolume(volume: Int) {
        if (isConnectedNow())
            mediaController.setVolumeTo(volume, 0)
    }

    override fun getMaxVolume(): Int {
        return if (isConnectedNow())
            mediaController.playbackInfo.maxVolume
        else
            0
    }

    override fun getVolume(): Int {
        return if (isConnectedNow())
            getVolume(mediaController.playbackInfo)
        else
            0
    }

    private fun getVolume(playbackInfo: MediaControllerCompat.PlaybackInfo?):Int {
        if (playbackInfo == null)
            return 0
        return playbackInfo.currentVolume
    }

    //
    // PRIVATES
    //

    private inner class MediaBrowserConnectionCallback(
        private val context: Context
    ) : MediaBrowserCompat.ConnectionCallback() {

        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken)
                .apply {
                    registerCallback(MediaControllerCallback())
                }
            // postValue delivers the value on the main thread later, so isConnectedNow may still
            // read false for a moment after this callback.
            connectedLiveData.postValue(true)

            // The volume observer is registered on every connection and unregistered on
            // suspension, on failure or when the session is destroyed, so its lifetime follows the
            // connection.
            application.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)
            try{
                volumeLiveData.postValue(mediaController.playbackInfo.currentVolume)
            }catch (exception : Exception) {

            }

        }

        override fun onConnectionSuspended() {
            connectedLiveData.postValue(false)
            application.contentResolver.unregisterContentObserver(volumeObserver)
        }

        override fun onConnectionFailed() {
            connectedLiveData.postValue(false)
            application.contentResolver.unregisterContentObserver(volumeObserver)
        }
    }

    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        override fun onSessionDestroyed() {
            // A destroyed session is handled exactly like a suspended connection: it is marked
            // disconnected and the volume observer is removed.
            mediaBrowserConnectionCallback.onConnectionSuspended()
        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {}

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // stateMapper translates the raw playback state code into a PlayerState, and a null
            // state leaves the LiveData unchanged.
            state?.let { playerStateLiveData.postValue(stateMapper.mapFrom(it.state)) }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let { currentTrackLiveData.postValue(it.toTrackEntity()) }
        }

        override fun onAudioInfoChanged(info: MediaControllerCompat.PlaybackInfo?) {
            getVolumeLiveData().postValue(getVolume(info))
        }
    }

    /**
     * Only an explicit true counts as connected.
     */
    private fun isConnectedNow(): Boolean = isConnected().value == true
}
