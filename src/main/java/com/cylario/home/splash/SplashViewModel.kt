/*
 * Runs the splash screen's startup work and then signals navigation to the home screen. When the
 * observed lifecycle starts, config loading, a token refresh and a minimum delay run in parallel.
 * Once all three finish, notification setup runs, and the outcome is delivered on the main thread
 * as a one-shot command. Stopping the lifecycle disposes the chain, so a later start runs it again
 * from the beginning.
 */
package com.cylario.home.splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cylario.core.repositories.config.ConfigRepository
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.settings.NotificationsRepository
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.viewmodel.BaseViewModel

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles

import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SplashViewModel : BaseViewModel(), LifecycleObserver, KoinComponent {
    val navigateLiveData = SingleLiveEvent<Command>()

    private val configRepository: ConfigRepository = get()
    private val profileRepository: ProfileRepository = get()
    private val notificationsRepository: NotificationsRepository by inject()
    private val oneTrustRepository: OneTrustRepository by inject()

    private var tokenDisposable: Disposable? = null

    private fun loadData() {
        // Cancels any chain left from an earlier start, so two loads never post commands at the
        // same time.
        disposable?.dispose()

        // Config failures are turned into true here, so they never make the zip fail.
        val configSource = configRepository.loadConfig()
            .toSafeSingle()

        val tokenSource = profileRepository.updateToken()
            .toSingleDefault(true)

        // Zip waits for its slowest source, so the splash lasts at least three seconds even when
        // loading finishes sooner.
        val delaySource = Single.timer(SPLASH_MIN_DELAY_IN_SECONDS, TimeUnit.SECONDS)

        // Home screen is opened whether loading succeeds or fails
        disposable = Singles
            .zip(configSource, tokenSource, delaySource)
            .flatMapCompletable { notificationsRepository.setupNotificationsIfNeeded() }
            .observeOnMain()
            .subscribe(
                { navigateLiveData.value = Command.OPEN_HOME_SCREEN },
                { navigateLiveData.value = Command.OPEN_HOME_SCREEN }
            )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        loadData()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        disposable?.dispose()
    }

    /**
     * Maps both completion and error to true, so a Completable can join the zip without ending it
     * with an error.
     */
    private fun Completable.toSafeSingle(): Single<Boolean> = this
        .toSingleDefault(true)
        .onErrorReturn { true }

    @Suppress("EnumEntryName")
    enum class Command {
        OPEN_HOME_SCREEN,
    }

    companion object {
        private const val SPLASH_MIN_DELAY_IN_SECONDS = 3L
    }
}
