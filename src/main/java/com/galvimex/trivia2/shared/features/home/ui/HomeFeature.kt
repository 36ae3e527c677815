/*
 * Runs the home screen as a Feature: reduce turns each event into the next State plus an optional
 * cmd, whose repository calls return further events, while produceEvent maps some events to
 * one-off HomeEffects for the UI. The flow begins with Start from getInitialInputs, whose command
 * loads settings and the account and reports ContentLoaded or ContentNotLoaded. Those results fold
 * into State.scene through the Loadable helpers withData and withError. ContentLoaded may also
 * raise a gifts popup effect, and a play click can store that the popup should no longer appear.
 */
package com.galvimex.trivia2.shared.features.home.ui

import com.galvimex.kmm.gaba.base.Feature
import com.galvimex.kmm.gaba.base.Next
import com.galvimex.kmm.gaba.base.cmd.cmd
import com.galvimex.kmm.gaba.base.next.next
import com.galvimex.rooibos.Swift
import com.galvimex.trivia2.shared.StringKMM
import com.galvimex.trivia2.shared.StringResourceProvider
import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.features.account.domain.repository.AccountRepository
import com.galvimex.trivia2.shared.features.base.gaba.entity.LoadError
import com.galvimex.trivia2.shared.features.base.gaba.entity.Loadable
import com.galvimex.trivia2.shared.features.base.gaba.entity.withData
import com.galvimex.trivia2.shared.features.base.gaba.entity.withError
import com.galvimex.trivia2.shared.features.base.gaba.entity.withLoading
import com.galvimex.trivia2.shared.features.common.data.mapper.ErrorMapper
import com.galvimex.trivia2.shared.features.home.domain.entity.HomeContent
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopup
import com.galvimex.trivia2.shared.features.settings.domain.repository.TriviaSettingsRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The repositories are only called inside cmd blocks, never directly in reduce.
 */
class HomeFeature(
    private val accountRepository: AccountRepository,
    private val settingsRepository: TriviaSettingsRepository,
    private val stringResourceProvider: StringResourceProvider,
    private val errorMapper: ErrorMapper,
    private val logger: Logger
) : Feature<HomeFeature.State, HomeFeature.HomeEvent, HomeFeature.HomeEffect> {

    @Swift
    data class State(
        val title: StringKMM,
        val scene: Loadable<HomeContent>
    ) {
        fun withScene(scene: Loadable<HomeContent>) = copy(
            scene = scene
        )
    }

    @Swift
    sealed class HomeEffect {
        data class OpenUrl(val url: String) : HomeEffect()
        data class OpenQuizById(val quizId: String) : HomeEffect()
        data class ShowGiftsPopup(val giftsPopup: GiftsPopup) : HomeEffect()
    }

    sealed class HomeEvent {
        object Start : HomeEvent()

        object Refresh : HomeEvent()

        data class ContentLoaded(
            val data: HomeContent,
            val giftsPopup: GiftsPopup?
        ) : HomeEvent()

        data class ContentNotLoaded(
            val error: LoadError
        ) : HomeEvent()

        object Pause : HomeEvent()

        data class OnPlayClicked(
            val doNotShowThisMore: Boolean
        ) : HomeEvent()

        data class OnTermsAndConditionsClicked(
            val url: String
        ) : HomeEvent()

        data class OpenQuizById(
            val quizId: String
        ) : HomeEvent()
    }

    /**
     * The screen starts as Loading with no content until Start's command reports back.
     */
    override fun getInitialState(): State {
        return State(
            title = stringResourceProvider.homeTitle(),
            scene = Loadable.Loading()
        )
    }

    /**
     * Start is fed in automatically, so loading begins without any UI event.
     */
    override fun getInitialInputs(): List<HomeEvent> {
        return listOf(HomeEvent.Start)
    }

    override fun doOnCancel(scope: CoroutineScope, state: State) {
        super.doOnCancel(scope, state)
    }

    /**
     * Works from the same input that reduce sees. ContentLoaded yields an effect only when
     * giftsPopup is non-null, so a null popup produces no effect. Clicking terms or a quiz id
     * becomes a navigation effect.
     */
    override fun produceEvent(state: State, input: HomeEvent): HomeEffect? {
        return when (input) {
            is HomeEvent.ContentLoaded ->
                input.giftsPopup?.let { HomeEffect.ShowGiftsPopup(it) }

            is HomeEvent.OnTermsAndConditionsClicked -> HomeEffect.OpenUrl(input.url)
            is HomeEvent.OpenQuizById -> HomeEffect.OpenQuizById(input.quizId)
            else -> null
        }
    }

    override fun reduce(state: State, input: HomeEvent): Next<State, HomeEvent> {
        return when (input) {
            is HomeEvent.Start -> next(
                state = state.withScene(
                    scene = state.scene.withLoading(isLoading = false)
                ),
                cmd {
                    // Settings load first because giftsPopup needs them. Any exception from either
                    // repository becomes a ContentNotLoaded event instead of escaping the command.
                    try {
                        val settings = settingsRepository.loadSettings()
                        // The account and settings are combined into one HomeContent, and the
                        // popup decision is made from the same settings object.
                        listOf(HomeEvent.ContentLoaded(HomeContent(accountRepository.loadAccount(), settings), settingsRepository.giftsPopup(settings)))
                    } catch (ex: Exception) {
                        logger.d("errorMapper.toLoadErrorKMM(ex)=${errorMapper.toLoadErrorKMM(ex)}")
                        listOf(
                            HomeEvent.ContentNotLoaded(
                                error = errorMapper.toLoadErrorKMM(ex)
                            )
                        )
                    }
                }
            )
            is HomeEvent.ContentLoaded -> next(
                state = state.withScene(
                    scene = state.scene.withData(input.data)
                )
            )
            is HomeEvent.ContentNotLoaded -> next(
                state = state.withScene(
                    scene = state.scene.withError(input.error, dropContent = false)
                )
            )
            // Pause, Refresh and the navigation events leave the state unchanged; navigation is
            // carried only by produceEvent.
            HomeEvent.Pause -> next(state = state)
            is HomeEvent.OnPlayClicked -> if (input.doNotShowThisMore) {
                // Storing the choice returns no follow-up events, so nothing else in the state
                // reacts to it.
                next(state = state, cmd { settingsRepository.doNotShowGiftsPopup(); emptyList<HomeEvent>() })
            } else {
                next(state = state)
            }
            // Refresh does not re-run the load; only Start issues the loading command.
            HomeEvent.Refresh -> next(state = state)
            is HomeEvent.OnTermsAndConditionsClicked -> next(state = state)
            is HomeEvent.OpenQuizById -> next(state = state)
        }
    }
}
