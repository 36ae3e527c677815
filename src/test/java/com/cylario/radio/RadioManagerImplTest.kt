/*
 * Tests the radio manager against a real music service run in Robolectric. MediaSessionOs joins
 * the manager's controller to the service's session, and ShadowMediaPlayer plays only the URLs
 * that playable has registered. The tests wait on the manager's player state through play, pause,
 * stop, error and resume, and through a toggle while buffering. They also cover the play/pause
 * dialog and the mapping of session states. The last test runs the app's own service with a
 * TestScheduler as the computation clock. It shows the radio stopping once the match of its live
 * audio is no longer live.
 */
package com.cylario.radio

import android.app.PendingIntent
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cylario.core.radio.PlayerState
import com.cylario.core.radio.RadioManager
import com.cylario.home.R
import com.cylario.home.radio.RadioDialogFragment
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import com.cylario.core.radio.TrackEntity
import com.cylario.home.radio.MilanMusicService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import com.cylario.core.radio.TrackSource
import com.cylario.home.MainScreenTest
import com.cylario.home.home.HomeFragment
import com.cylario.radio.service.MusicService
import com.cylario.radio.service.player.exoplayer.ExoPlayerStateMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.shadows.util.DataSource

/**
 * The shadows apply to every test in the class, so the manager's session calls reach
 * MediaSessionOs.
 */
@Config(shadows = [MediaSessionOs.Session::class, MediaSessionOs.Controller::class, MediaSessionOs.Controls::class])
class RadioManagerImplTest : MainScreenTest() {

    /** The app's music service as the radio runs it, its audio output being Robolectric's player. */
    class RadioService : MusicService() {
        /**
         * The service and each manager share one TrackSource instance from the companion object.
         */
        override fun provideTrackSource() = trackSource
        /**
         * An empty intent is enough, because the launch intent is never sent here.
         */
        override fun createLaunchIntent(): PendingIntent = PendingIntent.getActivity(this, 0, Intent(), getPendingFlag())
    }

    private companion object {
        val trackSource = TrackSource()
    }

    override val startsMusicService = true

    /**
     * Clears the controllers left by earlier tests, then creates the service. Its binder is
     * registered for the component, so the manager's bind call receives it. The function returns
     * only once the manager reports that it is connected.
     */
    private fun connectedManager(): RadioManagerImpl {
        MediaSessionOs.controllers.clear()
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, RadioService::class.java)
        val service = Robolectric.buildService(RadioService::class.java).create().get()
        // SERVICE_INTERFACE is the action a media browser binds with, so onBind returns the
        // browser binder.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        return RadioManagerImpl(app, trackSource, component).also { manager -> waitFor { manager.isConnected().value == true } }
    }

    /**
     * Registers a 60-second media item, prepared after the given number of milliseconds. The error
     * test leaves this step out to reach STATE_ERROR.
     */
    private fun playable(track: TrackEntity, preparation: Int = 0) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.url), ShadowMediaPlayer.MediaInfo(60_000, preparation))

    @Test
    fun aTrackPlaysShowsAsCurrentAndTogglesBetweenPauseAndPlay() {
        val manager = connectedManager()
        val track = TrackEntity("live", "Cylario Radio", server.url + "radio/stream", mapOf("matchId" to "m1001"))
        playable(track)
        // A manager that has never played counts as stopped.
        assertEquals(true, manager.isStopped())
        manager.requirePlay(track)
        waitFor { manager.playerState.value == PlayerState.STATE_PLAYING }
        // The title is awaited apart from the state, because metadata and playback state reach the
        // controller separately.
        waitFor { manager.currentTrack.value?.title == "Cylario Radio" }
        assertEquals(false, manager.isStopped())
        assertEquals(track, manager.currentTrack.value)

        manager.togglePlay()
        waitFor { manager.playerState.value == PlayerState.STATE_PAUSED }
        manager.togglePlay()
        waitFor { manager.playerState.value == PlayerState.STATE_PLAYING }
        manager.stop()
        waitFor { manager.isStopped() }
    }

    @Test
    fun afterAnErrorResumePlaysTheTrackAgain() {
        val manager = connectedManager()
        // No media info is registered for this URL, so playback fails.
        val track = TrackEntity("live", "Cylario Radio", server.url + "radio/offline")
        manager.requirePlay(track)
        waitFor { manager.playerState.value == PlayerState.STATE_ERROR }
        // An error also counts as stopped.
        assertEquals(true, manager.isStopped())
        // The source is made playable only after the error, so resume must request it again.
        playable(track)
        manager.resume()
        waitFor { manager.playerState.value == PlayerState.STATE_PLAYING }
    }

    @Test
    fun theRadioDialogShowsTheTrackAndPlaysOrPausesIt() {
        val manager = connectedManager()
        // The dialog resolves RadioManager from Koin, so the connected manager is put there first.
        loadKoinModules(module { single<RadioManager> { manager } })
        val track = TrackEntity("live", "Cylario Radio", server.url + "radio/stream")
        playable(track)
        manager.requirePlay(track)
        waitFor { manager.playerState.value == PlayerState.STATE_PLAYING }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RadioDialogFragment().also { it.show(activity.supportFragmentManager, "") }
        waitFor { dialog.dialog?.isShowing == true }
        val button = dialog.dialog!!.findViewById<Button>(R.id.playPause)
        // While the track plays, the dialog shows its title and offers Pause.
        assertEquals("Cylario Radio" to "Pause", dialog.dialog!!.findViewById<TextView>(R.id.title).text.toString() to button.text.toString())
        button.performClick()
        // After the tap, the state and the button text both change: Paused, and Play.
        waitFor { manager.playerState.value == PlayerState.STATE_PAUSED && button.text == "Play" }
        // A volume change before the radio has connected is let go.
        RadioManagerImpl(activity.application, trackSource, ComponentName(activity, RadioService::class.java)).setVolume(1)
    }

    @Test
    fun aToggleWhileBufferingPauses() {
        val manager = connectedManager()
        val track = TrackEntity("live", "Cylario Radio", server.url + "radio/stream")
        // A 60-second preparation keeps the player in buffering for the whole test.
        playable(track, preparation = 60_000)
        manager.requirePlay(track)
        waitFor { manager.playerState.value == PlayerState.STATE_BUFFERING }
        // A toggle while buffering leads to paused, not to playing.
        manager.togglePlay()
        waitFor { manager.playerState.value == PlayerState.STATE_PAUSED }
    }

    @Test
    fun eachSessionStateHasItsPlayerState() {
        val mapper = ExoPlayerStateMapper()
        // Each session state maps to the player state of the same name; any other state, such as
        // fast forwarding, maps to STATE_NONE.
        assertEquals(
            listOf(PlayerState.STATE_NONE, PlayerState.STATE_CONNECTING, PlayerState.STATE_BUFFERING, PlayerState.STATE_PLAYING,
                PlayerState.STATE_PAUSED, PlayerState.STATE_STOPPED, PlayerState.STATE_ERROR, PlayerState.STATE_NONE),
            listOf(PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_CONNECTING, PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.STATE_ERROR, PlaybackStateCompat.STATE_FAST_FORWARDING).map(mapper::mapFrom)
        )
    }

    @Test
    fun theAppsMusicServiceStopsTheRadioOnceTheMatchOfItsLiveAudioIsNoLongerLive() {
        // Timers on the computation scheduler move only when the TestScheduler is advanced.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            // The club's match on home has just finished.
            restartOver { data -> File(data, "feeds.json").let { it.writeText(it.readText().replace("\"matchStatus\": \"LIVE\"", "\"matchStatus\": \"FULL\"")) } }
            // Clears the controllers left by earlier tests.
            MediaSessionOs.controllers.clear()
            val app = RuntimeEnvironment.getApplication()
            val component = ComponentName(app, MilanMusicService::class.java)
            // The service is built but not yet created, so service.get() already exists for the
            // binding made inside the Koin factory.
            val service = Robolectric.buildService(MilanMusicService::class.java)
            // The service asks for the radio once it has its session: then the OS can bind it.
            loadKoinModules(module {
                single<RadioManager> {
                    // The binding and the manager are made together the first time RadioManager is
                    // resolved.
                    shadowOf(app).setComponentNameAndServiceForBindService(component, service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
                    RadioManagerImpl(app, get(), component)
                }
            })
            service.create()
            // Returns the same single the service resolved.
            val manager = get<RadioManager>()
            waitFor { manager.isConnected().value == true }
            // The live stream must be playable before the fan's tap starts it.
            playable(TrackEntity("live", url = server.url + "radio/stream"))
            // The fan taps the match card's "Listen live" and agrees to the message.
            val list = (openMain().apply { waitFor { section() is HomeFragment } }.section() as HomeFragment).contentView.contentRecyclerView
            waitFor { (list.adapter?.itemCount ?: 0) > 1 }
            list.scrollToPosition(1)
            waitFor { list.findViewHolderForAdapterPosition(1) != null }
            // single() fails unless exactly one view in the card shows "Listen live".
            ArrayList<View>().also { list.findViewHolderForAdapterPosition(1)!!.itemView.findViewsWithText(it, "Listen live", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            waitFor { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
            // Confirms the message on the most recent AlertDialog.
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { manager.playerState.value == PlayerState.STATE_PLAYING }
            // At 59 seconds the radio is still playing; only at the full 60 seconds does the match
            // check stop it.
            clock.advanceTimeBy(59, TimeUnit.SECONDS)
            waitFor { manager.playerState.value == PlayerState.STATE_PLAYING }
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            waitFor { manager.isStopped() }
        } finally {
            // Restored in finally so that later tests get the default schedulers even if this test
            // fails.
            RxJavaPlugins.reset()
        }
    }
}
