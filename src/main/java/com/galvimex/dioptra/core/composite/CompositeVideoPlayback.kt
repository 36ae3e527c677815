/*
 * Presents a single VideoPlayback backed by a local and a remote player, choosing between them
 * through the playbackType subject. Lifecycle calls always go to both players. Output streams
 * switch to the chosen player's stream whenever playbackType emits. Input observers send values
 * only to the player chosen at that moment, but pass errors, completion and subscriptions to both.
 * Subject members join both directions: values from the active player flow out, and values pushed
 * in go to the active player.
 */
package com.galvimex.dioptra.core.composite

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoTrack
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

abstract class CompositeVideoPlayback<LOCAL_SOURCE, REMOTE_SOURCE>(
    protected val localPlayback: VideoPlayback<LOCAL_SOURCE>,
    protected val remotePlayback: VideoPlayback<REMOTE_SOURCE>,
    var playbackType: BehaviorSubject<PlaybackType> = BehaviorSubject.createDefault(PlaybackType.LOCAL)
) : VideoPlayback<LOCAL_SOURCE> {

    /**
     * Each lifecycle call reaches local first and then remote, whatever playbackType holds.
     */
    override fun onCreate() {
        localPlayback.onCreate()
        remotePlayback.onCreate()
    }

    override fun onStart() {
        localPlayback.onStart()
        remotePlayback.onStart()
    }

    override fun onResume() {
        localPlayback.onResume()
        remotePlayback.onResume()
    }

    override fun onPause() {
        localPlayback.onPause()
        remotePlayback.onPause()
    }

    override fun onStop() {
        localPlayback.onStop()
        remotePlayback.onStop()
    }

    override fun onDestroy() {
        localPlayback.onDestroy()
        remotePlayback.onDestroy()
    }

    /**
     * These are built during construction, after playbackType is set, so each wrapped stream holds
     * the subject present at that time.
     */
    override val audioTrack: Subject<AudioTrack> = wrapSubject(localPlayback.audioTrack, remotePlayback.audioTrack)
    override val availableAudioTracks: Observable<MutableList<AudioTrack>> =
        wrapObservable(localPlayback.availableAudioTracks, remotePlayback.availableAudioTracks)
    override val availableVideoTracks: Observable<MutableList<VideoTrack>> =
        wrapObservable(localPlayback.availableVideoTracks, remotePlayback.availableVideoTracks)
    /**
     * A command reaches only the player active when onNext runs; switching type later does not
     * resend it to the other player.
     */
    override val goLive: Observer<Unit> = PlaybackTypeObserver(localPlayback.goLive, remotePlayback.goLive)
    override val isPlaybackSpeedSupported: Observable<Boolean> =
        wrapObservable(localPlayback.isPlaybackSpeedSupported, remotePlayback.isPlaybackSpeedSupported)
    override val mute: Observer<Boolean> = PlaybackTypeObserver(localPlayback.mute, remotePlayback.mute)
    override val playbackSpeed: Subject<Float> = wrapSubject(localPlayback.playbackSpeed, remotePlayback.playbackSpeed)
    override val playerState: Observable<PlayerState> = wrapObservable(localPlayback.playerState, remotePlayback.playerState)
    override val progress: Observable<Progress> = wrapObservable(localPlayback.progress, remotePlayback.progress)
    override val seek: Observer<Long> = PlaybackTypeObserver(localPlayback.seek, remotePlayback.seek)
    override val seekCompleted: Observable<Boolean> = wrapObservable(localPlayback.seekCompleted, remotePlayback.seekCompleted)
    override val state: Observer<PlaybackState> = PlaybackTypeObserver(localPlayback.state, remotePlayback.state)
    override val videoTrack: Subject<VideoTrack> = wrapSubject(localPlayback.videoTrack, remotePlayback.videoTrack)

    private fun <T> wrapSubject(local: Subject<T>, remote: Subject<T>): Subject<T> {
        val subject = DistinctUntilChangedPublishSubject.create<T>()
        // Consecutive equal values from the active player reach the subject only once.
        wrapObservable(local, remote)
            .distinctUntilChanged()
            .subscribe(subject)
        // Values pushed into the returned subject are routed to whichever player is active at the
        // time.
        subject.subscribe(PlaybackTypeObserver(local, remote))
        return subject
    }

    private fun <T> wrapObservable(local: Observable<T>, remote: Observable<T>): Observable<T> {
        // switchMap drops the old player's subscription on each type change, and BehaviorSubject
        // replays the current type. Example: after LOCAL, subscribers see local values; after
        // onNext(REMOTE), they see only remote ones.
        return playbackType.switchMap { if (it == PlaybackType.LOCAL) local else remote }
    }

    private inner class PlaybackTypeObserver<T>(
        val local: Observer<T>,
        val remote: Observer<T>
    ) : Observer<T> {

        override fun onNext(t: T) {
            // Reads the playbackType property and its current value on every call; anything other
            // than LOCAL, including no value, goes to remote.
            if (playbackType.value == PlaybackType.LOCAL) local.onNext(t) else remote.onNext(t)
        }

        /**
         * Terminal events and the subscription are forwarded to both players, local first, so
         * ending this input ends both players' inputs.
         */
        override fun onError(e: Throwable) {
            local.onError(e)
            remote.onError(e)
        }

        override fun onComplete() {
            local.onComplete()
            remote.onComplete()
        }

        override fun onSubscribe(d: Disposable) {
            local.onSubscribe(d)
            remote.onSubscribe(d)
        }
    }
}
