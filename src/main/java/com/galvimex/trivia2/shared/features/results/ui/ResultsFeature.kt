/*
 * Runs the results screen as a state machine, with reduce updating a single Loadable scene and
 * produceEvent turning user actions into navigation events. Load starts a LoadResultsCmd.
 * ContentLoaded and ContentNotLoaded then store data or an error in the scene. Refresh repeats the
 * load only when the scene is neither loaded nor Loading. Navigation inputs leave the state as it
 * is and only yield events.
 */
package com.galvimex.trivia2.shared.features.results.ui

import com.galvimex.kmm.gaba.base.Feature
import com.galvimex.kmm.gaba.base.Next
import com.galvimex.kmm.gaba.base.cmd.cmd
import com.galvimex.kmm.gaba.base.next.next
import com.galvimex.rooibos.Swift
import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.features.base.gaba.entity.LoadError
import com.galvimex.trivia2.shared.features.base.gaba.entity.Loadable
import com.galvimex.trivia2.shared.features.base.gaba.entity.withData
import com.galvimex.trivia2.shared.features.base.gaba.entity.withError
import com.galvimex.trivia2.shared.features.base.gaba.entity.withLoading
import com.galvimex.trivia2.shared.features.common.data.mapper.ErrorMapper
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity
import com.galvimex.trivia2.shared.features.results.domain.entity.ResultsData
import com.galvimex.trivia2.shared.features.results.domain.repository.ResultsRepository

internal class ResultsFeature(
    val repository: ResultsRepository,
    val errorMapper: ErrorMapper,
    val logger: Logger
): Feature<ResultsFeature.State, ResultsFeature.Input, ResultsFeature.Event> {

    override fun getInitialState(): State = State(
        scene = Loadable.Loading()
    )

    /**
     * Load is the only initial input, so a fetch is requested as soon as the feature starts, even
     * though the initial scene is already Loading.
     */
    override fun getInitialInputs(): List<Input> = listOf(Input.Load)

    /**
     * The whole screen is one Loadable, so loading, data and error all live in the scene field.
     */
    @Swift
    data class State(
        val scene: Loadable<ResultsData>
    )

    /**
     * User actions and load results share this type; ContentLoaded and ContentNotLoaded carry a
     * load's outcome into reduce.
     */
    sealed class Input {
        object Load : Input()
        object Refresh : Input()
        data class ContentLoaded(val data: ResultsData) : Input()
        data class ContentNotLoaded(val error: LoadError) : Input()

        object Dismiss : Input()
        object Back : Input()
        data class OnQuizClicked(val quiz: TriviaQuizEntity) : Input()
    }

    @Swift
    sealed class Event {
        data class OpenQuiz(val quiz: TriviaQuizEntity) : Event()
        object NavigateBack : Event()
        object CloseScreen : Event()
    }

    override fun produceEvent(state: State, input: Input): Event? {
        return when (input) {
            // Inputs that only drive loading produce no event; Dismiss, Back and OnQuizClicked
            // each map to exactly one event.
            Input.Load, Input.Refresh, is Input.ContentLoaded, is Input.ContentNotLoaded -> null
            Input.Dismiss -> Event.CloseScreen
            Input.Back -> Event.NavigateBack
            is Input.OnQuizClicked -> Event.OpenQuiz(input.quiz)
        }
    }

    override fun reduce(
        state: State,
        input: Input
    ): Next<State, Input> {
        return when (input) {
            // Load does not check the current scene, so each Load input starts another
            // LoadResultsCmd.
            Input.Load -> next(
                state.copy(scene = state.scene.withLoading(false)),
                cmd(LoadResultsCmd(this))
            )

            // Reload only when nothing is shown yet and no load is in progress
            Input.Refresh -> {
                // For example, starting from the initial Loading scene, Refresh returns the state
                // unchanged and starts no command.
                if (state.scene.isLoaded() || state.scene is Loadable.Loading) {
                    next(state)
                } else {
                    next(
                        state.copy(scene = state.scene.withLoading(true)),
                        cmd(LoadResultsCmd(this))
                    )
                }
            }

            is Input.ContentLoaded -> next(
                State(scene = state.scene.withData(input.data)),
            )

            is Input.ContentNotLoaded -> next(
                State(scene = state.scene.withError(input.error, false)),
            )

            // These actions are handled by produceEvent alone, so the reducer returns the state
            // unchanged and issues no command.
            Input.Dismiss, is Input.OnQuizClicked, Input.Back -> next(
                state
            )
        }
    }
}
