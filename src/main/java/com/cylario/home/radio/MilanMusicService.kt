/*
 * Ties radio playback to the state of a live match: while the shared player is active, the service
 * polls the match result every 60 seconds and stops the radio once the match is no longer live or
 * no result comes back. The player-state observer is registered in onCreate and removed in
 * onDestroy. Each state change either starts polling or disposes the single shared subscription
 * held in matchStatusDisposable. The match ids come from the current track, so polling only runs
 * for tracks that carry all three.
 */
package com.cylario.home.radio

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.Observer
import com.cylario.core.radio.PlayerState
import com.cylario.core.radio.RadioManager
import com.cylario.core.radio.TrackSource
import com.cylario.core.radio.competitionId
import com.cylario.core.radio.matchId
import com.cylario.core.radio.seasonId
import com.cylario.core.repositories.squad.MatchStatus
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.home.MainActivity
import com.cylario.radio.service.MusicService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

internal class MilanMusicService : MusicService() {

    /**
     * Used as both the initial delay and the period, so the first match check comes a full minute
     * after playback becomes active, not at once.
     */
    companion object {
        private const val AUTO_REFRESH_INTERVAL_IN_SECONDS = 60L
    }

    private val trackSource: TrackSource by inject()
    private val radioManager: RadioManager by inject()
    private val optaRepository: OptaRepository by inject()
    private var matchStatusDisposable: Disposable? = null
    override fun provideTrackSource() = trackSource

    override fun createLaunchIntent() = run {
        PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }, getPendingFlag()
        )
    }

    /**
     * Buffering, playing, paused, error and connecting all keep polling alive, so a pause or a
     * stream error does not drop the match check; any other state cancels it.
     */
    private val playerStateObserver = Observer<PlayerState> {
        when (it) {
            PlayerState.STATE_BUFFERING,
            PlayerState.STATE_PLAYING,
            PlayerState.STATE_PAUSED,
            PlayerState.STATE_ERROR,
            PlayerState.STATE_CONNECTING -> startRefreshMatchStatus()
            else -> stopListenMatchStatus()
        }
    }

    override fun onCreate() {
        super.onCreate()
        radioManager.playerState.observeForever(playerStateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        radioManager.playerState.removeObserver(playerStateObserver)
        stopListenMatchStatus()
    }

    @SuppressLint("CheckResult")
    private fun startRefreshMatchStatus() {
        matchStatusDisposable?.let {
            if (it.isDisposed.not()) return
        }
        val track = radioManager.currentTrack.value ?: return
        matchStatusDisposable?.dispose()
        val competitionId = track.competitionId
        val seasonId = track.seasonId
        val matchId = track.matchId
        // If the track lacks any of the three ids, nothing is scheduled and the radio keeps
        // playing with no match check.
        if (competitionId == null || seasonId == null || matchId == null) return
        matchStatusDisposable = Observable.interval(
            AUTO_REFRESH_INTERVAL_IN_SECONDS,
            AUTO_REFRESH_INTERVAL_IN_SECONDS,
            TimeUnit.SECONDS
        ).switchMap {
            // switchMap drops a result request still pending when the next tick arrives, so at
            // most one request per match is in flight.
            optaRepository.findMatchResult(competitionId, seasonId, matchId).toObservable()
        }.retry().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // An empty result is treated like a finished match: in both cases playback stops.
            if (it.isPresent) {
                if (it.get().matchStatus != MatchStatus.LIVE) {
                    radioManager.stop()
                }
            } else {
                radioManager.stop()
            }
        }
    }

    /**
     * The reference is kept after disposal; startRefreshMatchStatus sees it as disposed and builds
     * a new subscription.
     */
    private fun stopListenMatchStatus() {
        matchStatusDisposable?.dispose()
    }
}
