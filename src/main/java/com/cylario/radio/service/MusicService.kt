/*
 * Runs radio playback in a media browser service. A media session created in onCreate receives the
 * transport commands. Play-from-id checks the id against the track the subclass's TrackSource
 * holds, resets the MediaPlayer and prepares it asynchronously, and the prepared listener starts
 * playback. Each change is published as a playback state, and the track as session metadata; the
 * browse tree is one empty root.
 */
package com.cylario.radio.service

import android.app.PendingIntent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.cylario.core.radio.TrackEntity
import com.cylario.core.radio.TrackSource

/**
 * The radio's playback service: a media session whose controls play, pause and stop the track its
 * TrackSource holds, with the platform's player.
 */
abstract class MusicService : MediaBrowserServiceCompat() {

    abstract fun provideTrackSource(): TrackSource

    /** What a tap on the session opens. */
    abstract fun createLaunchIntent(): PendingIntent

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
     */
    protected fun getPendingFlag(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT

    private lateinit var session: MediaSessionCompat
    private val player = MediaPlayer()

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "CylarioRadio").apply {
            setCallback(SessionCallback())
            setSessionActivity(createLaunchIntent())
            isActive = true
        }
        // Handing the token to the browser service lets connected clients reach this session.
        sessionToken = session.sessionToken
        setState(PlaybackStateCompat.STATE_NONE)
        // prepareAsync returns before the player is ready, so playback starts here once
        // preparation ends.
        player.setOnPreparedListener {
            it.start()
            setState(PlaybackStateCompat.STATE_PLAYING)
        }
        player.setOnErrorListener { _, _, _ ->
            setState(PlaybackStateCompat.STATE_ERROR)
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            true
        }
    }

    /**
     * Every client gets the same root, whatever its package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    /**
     * Every state offers the same four actions, with an unknown position and a speed of 1.
     */
    private fun setState(state: Int) = session.setPlaybackState(
        PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
            .build()
    )

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // Plays only the track the source holds right now; a missing track or a different id
            // ends in the error state.
            val track = provideTrackSource().track?.takeIf { it.id == mediaId } ?: return setState(PlaybackStateCompat.STATE_ERROR)
            session.setMetadata(track.toMetadata())
            setState(PlaybackStateCompat.STATE_BUFFERING)
            // reset returns the player to idle, the only state in which setDataSource is allowed.
            player.reset()
            try {
                player.setDataSource(track.url)
                player.prepareAsync()
            } catch (e: Exception) {
                // A bad address or a wrong player state ends in the error state rather than a
                // crash.
                setState(PlaybackStateCompat.STATE_ERROR)
            }
        }

        override fun onPlay() {
            player.start()
            setState(PlaybackStateCompat.STATE_PLAYING)
        }

        override fun onPause() {
            player.pause()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onStop() {
            player.stop()
            setState(PlaybackStateCompat.STATE_STOPPED)
        }
    }

    override fun onDestroy() {
        session.release()
        player.release()
        super.onDestroy()
    }

    private companion object {
        const val ROOT_ID = "radio"
    }
}

/** The track as the session's metadata: its id, title and address, and its extras under their own keys. */
fun TrackEntity.toMetadata(): MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, url)
    .apply { extras.forEach { (key, value) -> putString(key, value) } }
    .build()
