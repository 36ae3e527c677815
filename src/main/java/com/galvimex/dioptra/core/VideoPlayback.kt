/*
 * Splits a player's surface into three kinds of member: Observers a caller only pushes commands
 * into, Observables it only reads, and Subjects it does both with.
 */
package com.galvimex.dioptra.core

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.Subject

/**
 * A player for sources of type S: lifecycle calls in, commands through observers, state out.
 */
interface VideoPlayback<S> {
    fun onCreate()
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()

    /**
     * As a Subject, like playbackSpeed and videoTrack, this both takes values from the caller and
     * emits them to its subscribers.
     */
    val audioTrack: Subject<AudioTrack>
    val availableAudioTracks: Observable<MutableList<AudioTrack>>
    val availableVideoTracks: Observable<MutableList<VideoTrack>>
    val goLive: Observer<Unit>
    val isPlaybackSpeedSupported: Observable<Boolean>
    val mute: Observer<Boolean>
    val playbackSpeed: Subject<Float>
    val playerState: Observable<PlayerState>
    val progress: Observable<Progress>
    val seek: Observer<Long>
    val seekCompleted: Observable<Boolean>
    val state: Observer<PlaybackState>
    val videoTrack: Subject<VideoTrack>
}
