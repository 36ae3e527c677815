/*
 * Tests that CompositeVideoPlayback, built over a local and a remote playback, follows its
 * playbackType subject. Values from the playbacks' streams pass only from the selected playback,
 * and values pushed into the composite's subjects reach only that playback. Lifecycle calls reach
 * both playbacks, in call order. JUnit makes a new test-class instance for each test method, so
 * each test starts with fresh playbacks and empty call logs.
 */
package com.galvimex.dioptra.core.composite

import com.galvimex.dioptra.core.AudioTrack
import com.galvimex.dioptra.core.PlaybackState
import com.galvimex.dioptra.core.PlayerState
import com.galvimex.dioptra.core.Progress
import com.galvimex.dioptra.core.VideoPlayback
import com.galvimex.dioptra.core.VideoTrack
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

class CompositeVideoPlaybackTest {

    // The library's caller hands in its own playbacks; these record what reaches them.
    private class Playback : VideoPlayback<String> {
        /**
         * Each lifecycle callback appends its name, so a test can assert which calls arrived and
         * in what order.
         */
        val calls = mutableListOf<String>()
        override fun onCreate() { calls += "create" }
        override fun onStart() { calls += "start" }
        override fun onResume() { calls += "resume" }
        override fun onPause() { calls += "pause" }
        override fun onStop() { calls += "stop" }
        override fun onDestroy() { calls += "destroy" }
        /**
         * PublishSubjects let a test push values as the playback would and also observe what the
         * composite pushes in; they replay nothing, so observers must subscribe before the values
         * are sent.
         */
        override val audioTrack = PublishSubject.create<AudioTrack>()
        override val availableAudioTracks = PublishSubject.create<MutableList<AudioTrack>>()
        override val availableVideoTracks = PublishSubject.create<MutableList<VideoTrack>>()
        override val goLive = PublishSubject.create<Unit>()
        override val isPlaybackSpeedSupported = PublishSubject.create<Boolean>()
        override val mute = PublishSubject.create<Boolean>()
        override val playbackSpeed = PublishSubject.create<Float>()
        override val playerState = PublishSubject.create<PlayerState>()
        override val progress = PublishSubject.create<Progress>()
        override val seek = PublishSubject.create<Long>()
        override val seekCompleted = PublishSubject.create<Boolean>()
        override val state = PublishSubject.create<PlaybackState>()
        override val videoTrack = PublishSubject.create<VideoTrack>()
    }

    private val local = Playback()
    private val remote = Playback()
    /**
     * Subclassed anonymously with no overrides, so only CompositeVideoPlayback's own routing is
     * exercised.
     */
    private val composite = object : CompositeVideoPlayback<String, String>(local, remote) {}

    @Test
    fun routesValuesToThePlaybackThatPlaybackTypePicks() {
        val progress = composite.progress.test()
        val localSeeks = local.seek.test()
        val remoteSeeks = remote.seek.test()
        local.progress.onNext(Progress(1, 10))
        remote.progress.onNext(Progress(2, 10))
        composite.seek.onNext(5)

        composite.playbackType.onNext(PlaybackType.REMOTE)
        local.progress.onNext(Progress(3, 10))
        remote.progress.onNext(Progress(4, 10))
        composite.seek.onNext(6)

        // Before any playbackType value, local is expected to be selected: Progress(1, 10) passes
        // and seek 5 goes to local. After REMOTE, only Progress(4, 10) passes and seek 6 goes to
        // remote.
        progress.assertValues(Progress(1, 10), Progress(4, 10))
        localSeeks.assertValues(5)
        remoteSeeks.assertValues(6)
    }

    @Test
    fun aSubjectValueReachesTheActivePlaybackOnceAndLifecycleReachesBoth() {
        val localSpeeds = local.playbackSpeed.test()
        val speeds = composite.playbackSpeed.test()
        // A single 2f on each observer shows the value is sent once to the active playback and
        // once to the composite's own subscribers.
        composite.playbackSpeed.onNext(2f)
        localSpeeds.assertValues(2f)
        speeds.assertValues(2f)

        composite.onStart()
        composite.onStop()
        assertEquals(listOf("start", "stop"), local.calls)
        assertEquals(listOf("start", "stop"), remote.calls)
    }
}
