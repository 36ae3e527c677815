/*
 * Runs the quizzes screen as a reducer: each QuizzesInput is reduced into a new immutable State,
 * sometimes with a FetchQuizzes command, and produceEvent separately turns some inputs into
 * one-off events. Start is the only initial input. It clears the lists and issues the first fetch.
 * Selecting a category, toggling expert mode and refreshing each rebuild the state and issue a new
 * fetch built from that rebuilt state. Inputs carrying loaded or failed categories and quizzes
 * only update state and issue no command.
 */
package com.galvimex.trivia2.shared.features.quizzes.ui

import com.galvimex.kmm.gaba.base.Feature
import com.galvimex.kmm.gaba.base.GabaCmd
import com.galvimex.kmm.gaba.base.Next
import com.galvimex.kmm.gaba.base.cmd.cmd
import com.galvimex.kmm.gaba.base.next.next
import com.galvimex.rooibos.Swift
import com.galvimex.trivia2.shared.StringResourceProvider
import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.features.base.gaba.entity.LoadError
import com.galvimex.trivia2.shared.features.common.data.mapper.ErrorMapper
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.ExpertMode
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizCategoryEntity
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity
import com.galvimex.trivia2.shared.features.quizzes.domain.repository.QuizRepository

class QuizzesFeature(
    private val repository: QuizRepository,
    private val stringResourceProvider: StringResourceProvider,
    private val errorMapper: ErrorMapper,
    private val logger: Logger
) : Feature<QuizzesFeature.State, QuizzesFeature.QuizzesInput, QuizzesFeature.QuizzesEvent> {

    /**
     * The screen opens in the loading state with no category selected and expert mode off,
     * matching what Start then sets.
     */
    override fun getInitialState(): State =
        State(
            isLoading = true,
            error = null,
            isRefreshing = false,
            categories = emptyList(),
            selectedCategory = null,
            quizzes = emptyList(),
            expertMode = defaultExpertMode()
        )

    override fun getInitialInputs(): List<QuizzesInput> = listOf(QuizzesInput.Start)

    /**
     * Only OnQuizClicked maps to an event (OpenQuiz with the same quiz). Every other input lists
     * explicitly to null, so adding an input forces a decision here.
     */
    override fun produceEvent(state: State, input: QuizzesInput): QuizzesEvent? {
        return when (input) {
            is QuizzesInput.OnQuizClicked -> QuizzesEvent.OpenQuiz(input.quiz)
            is QuizzesInput.CategoriesLoaded,
            is QuizzesInput.CategoriesNotLoaded,
            is QuizzesInput.LoadQuizzes,
            is QuizzesInput.QuizzesLoaded,
            is QuizzesInput.QuizzesNotLoaded,
            is QuizzesInput.Refresh,
            is QuizzesInput.RefreshIfIdle,
            is QuizzesInput.Start,
            is QuizzesInput.ToggleExpertMode -> null
        }
    }

    override fun reduce(
        state: State,
        input: QuizzesInput
    ): Next<State, QuizzesInput> {
        // The failure branches below set error only when the matching list is empty. Content
        // already on screen therefore stays visible without an error, and every failure clears
        // both loading flags.
        return when (input) {
            QuizzesInput.Start -> {
                val newState =
                    state.copy(
                        isLoading = true,
                        error = null,
                        isRefreshing = false,
                        categories = emptyList(),
                        quizzes = emptyList()
                    )
                // Start passes isRefresh = true; LoadQuizzes and ToggleExpertMode pass false.
                next(newState, createFetchCommand(true, newState))
            }
            is QuizzesInput.CategoriesLoaded -> {
                // Loading flags are left as they are, and selectedCategory is replaced by whatever
                // the input carries, including null.
                next(
                    state.copy(
                        isLoading = state.isLoading,
                        error = null,
                        isRefreshing = state.isRefreshing,
                        categories = input.categories,
                        selectedCategory = input.selectedCategory
                    )
                )
            }
            is QuizzesInput.CategoriesNotLoaded ->
                next(
                    state.copy(
                        isLoading = false,
                        error = if (state.categories.isEmpty()) input.error else null,
                        isRefreshing = false
                    )
                )
            is QuizzesInput.LoadQuizzes -> {
                // Re-selecting the current category (A then A) refreshes with the existing quizzes
                // kept. Picking another one (A then B) shows full loading with an empty list.
                val isSameCategory = state.selectedCategory == input.category
                val newState =
                    state.copy(
                        isLoading = !isSameCategory,
                        error = null,
                        isRefreshing = isSameCategory,
                        selectedCategory = input.category,
                        quizzes = if (isSameCategory) state.quizzes else emptyList()
                    )
                // Built from newState, so the fetch uses the newly selected category's id.
                next(newState, createFetchCommand(false, newState))
            }
            is QuizzesInput.QuizzesLoaded -> {
                next(
                    state.copy(
                        isLoading = false,
                        error = null,
                        isRefreshing = false,
                        quizzes = input.quizzes
                    )
                )
            }
            is QuizzesInput.QuizzesNotLoaded ->
                next(
                    state.copy(
                        isLoading = false,
                        error = if (state.quizzes.isEmpty()) input.error else null,
                        isRefreshing = false
                    )
                )
            QuizzesInput.Refresh -> {
                refresh(state)
            }
            QuizzesInput.RefreshIfIdle -> {
                // While a load or refresh is already running, the input is ignored and the state
                // is returned unchanged, which avoids a second overlapping fetch.
                when (state.isLoading || state.isRefreshing) {
                    true -> next(state)
                    false -> refresh(state)
                }
            }
            is QuizzesInput.ToggleExpertMode -> {
                // Toggling clears the quizzes and shows full loading, because results for the
                // other mode must be fetched again.
                val newState =
                    state.copy(
                        isLoading = true,
                        error = null,
                        isRefreshing = false,
                        quizzes = emptyList(),
                        expertMode =
                            ExpertMode(
                                title =
                                when (state.expertMode.enabled) {
                                    // The title is chosen for the mode being switched to. If
                                    // expert mode is currently enabled, the disabled title is
                                    // used, and vice versa.
                                    true -> stringResourceProvider.expertModeDisabledTitle()
                                    false -> stringResourceProvider.expertModeEnabledTitle()
                                },
                                enabled = !state.expertMode.enabled
                            )
                    )
                // newState already holds the flipped enabled flag, so the fetch requests the new
                // mode.
                next(newState, createFetchCommand(false, newState))
            }
            is QuizzesInput.OnQuizClicked -> {
                // State is unchanged; the click is handled only as the OpenQuiz event from
                // produceEvent.
                next(state)
            }
        }
    }

    /**
     * Refresh keeps the current categories and quizzes on screen, sets isRefreshing rather than
     * isLoading, and clears any error.
     */
    fun refresh(state: State): Next<State, QuizzesInput> {
        val newState =
            state.copy(
                isLoading = false,
                error = null,
                isRefreshing = true
            )
        return next(newState, createFetchCommand(true, newState))
    }

    /**
     * The category id (null when nothing is selected) and the expert flag come from the state
     * argument. Callers pass the freshly built state, not the previous one, so the fetch matches
     * the change just made.
     */
    fun createFetchCommand(isRefresh: Boolean, state: State): GabaCmd<QuizzesInput> {

        return cmd(
            FetchQuizzes(
                isRefresh = isRefresh,
                categoryId = state.selectedCategory?.id,
                expertMode = state.expertMode.enabled,
                quizRepository = repository,
                errorMapper = errorMapper,
                logger = logger
            )
        )
    }

    /**
     * Used only for the initial state; later titles are set by ToggleExpertMode.
     */
    fun defaultExpertMode() =
        ExpertMode(title = stringResourceProvider.expertModeDisabledTitle(), enabled = false)

    /**
     * isLoading marks a load with nothing to keep, while isRefreshing marks a reload over content
     * already shown. The reducer never sets both to true.
     */
    @Swift
    data class State(
        val isLoading: Boolean,
        val error: LoadError?,
        val isRefreshing: Boolean,
        val categories: List<TriviaQuizCategoryEntity>,
        val selectedCategory: TriviaQuizCategoryEntity?,
        val quizzes: List<TriviaQuizEntity>,
        val expertMode: ExpertMode
    )

    /**
     * Start, Refresh, RefreshIfIdle, LoadQuizzes and ToggleExpertMode trigger fetches or changes;
     * the Loaded and NotLoaded inputs only record results.
     */
    sealed class QuizzesInput {

        object Start : QuizzesInput()
        data class CategoriesLoaded(
            val categories: List<TriviaQuizCategoryEntity>,
            val selectedCategory: TriviaQuizCategoryEntity?
        ) : QuizzesInput()

        data class CategoriesNotLoaded(val error: LoadError) : QuizzesInput()
        data class LoadQuizzes(val category: TriviaQuizCategoryEntity) : QuizzesInput()
        object ToggleExpertMode : QuizzesInput()
        data class OnQuizClicked(val quiz: TriviaQuizEntity) : QuizzesInput()
        object RefreshIfIdle : QuizzesInput()
        data class QuizzesLoaded(val quizzes: List<TriviaQuizEntity>) : QuizzesInput()
        data class QuizzesNotLoaded(val error: LoadError) : QuizzesInput()
        object Refresh : QuizzesInput()
    }

    /**
     * One-off events for the host to act on, separate from State.
     */
    @Swift
    sealed class QuizzesEvent {

        data class OpenQuiz(val quiz: TriviaQuizEntity) : QuizzesEvent()
    }
}
