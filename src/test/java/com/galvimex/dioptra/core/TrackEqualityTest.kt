/*
 * Checks the equality rules of the track and seek-event types: two tracks with the same fields but
 * different trailing maps are expected to be equal, while a differing number or flag breaks
 * equality, and the three seek-event kinds compare and hash by their float alone.
 */
package com.galvimex.dioptra.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class TrackEqualityTest {

    @Test
    fun tracksCompareWithoutTheirParams() {
        val audio = AudioTrack("a1", "English", "en", 2, 48000, mapOf("codec" to "aac"))
        assertEquals(audio, AudioTrack("a1", "English", "en", 2, 48000, emptyMap()))
        assertEquals(audio.hashCode(), AudioTrack("a1", "English", "en", 2, 48000, emptyMap()).hashCode())
        assertNotEquals(audio, AudioTrack("a1", "English", "en", 6, 48000, emptyMap()))

        val hd = VideoTrack("v1", 1280, 720, 3_000_000, false, mapOf("fps" to 30))
        assertEquals(hd, VideoTrack("v1", 1280, 720, 3_000_000, false, emptyMap()))
        assertNotEquals(hd, VideoTrack("v1", 1280, 720, 3_000_000, true, emptyMap()))
        assertNotEquals(VideoTrack.AUTO, hd)
    }

    @Test
    fun seekEventsCompareByProgressAlone() {
        // Start and Stop with the same value are equal, so code that must tell seek phases apart
        // has to check the type rather than rely on equals.
        assertEquals(SeekEvent.Start(0.5f), SeekEvent.Stop(0.5f))
        assertEquals(SeekEvent.Start(0.5f).hashCode(), SeekEvent.Progress(0.5f).hashCode())
        assertNotEquals(SeekEvent.Start(0.5f), SeekEvent.Start(0.25f))
    }
}
