/*
 * Unit-tests rules of the trivia's shared code with no running server. It covers how
 * QuestionMapper picks an AnswerStatus, how Loadable changes under withLoading, withError and
 * withData, and when the quizzes and results features start a fetch. Each feature's reduce is
 * called directly, and the commands it returns are only counted, never run.
 */
package com.galvimex.trivia2.shared

import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.shared.features.base.gaba.entity.LoadError
import com.galvimex.trivia2.shared.features.base.gaba.entity.Loadable
import com.galvimex.trivia2.shared.features.base.gaba.entity.withData
import com.galvimex.trivia2.shared.features.base.gaba.entity.withError
import com.galvimex.trivia2.shared.features.base.gaba.entity.withLoading
import com.galvimex.trivia2.shared.features.common.data.mapper.ErrorMapper
import com.galvimex.trivia2.shared.features.questions.data.mapper.QuestionMapper
import com.galvimex.trivia2.shared.features.questions.data.repository.TriviaRepository
import com.galvimex.trivia2.shared.features.questions.domain.entity.AnswerStatus
import com.galvimex.trivia2.shared.features.quizzes.data.mapper.CategoryProvider
import com.galvimex.trivia2.shared.features.quizzes.data.mapper.QuizMapper
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity
import com.galvimex.trivia2.shared.features.quizzes.domain.repository.QuizRepository
import com.galvimex.trivia2.shared.features.quizzes.ui.QuizzesFeature
import com.galvimex.trivia2.shared.features.results.data.repository.ResultsRepositoryImpl
import com.galvimex.trivia2.shared.features.results.domain.entity.ResultsData
import com.galvimex.trivia2.shared.features.rankings.domain.entity.RankingList
import com.galvimex.trivia2.shared.features.results.ui.ResultsFeature
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopupFactory
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the trivia's screens rest on. */
class TriviaRulesTest {

    private val strings = StringResourceProvider()
    private val errorMapper = ErrorMapper()
    private val logger = Logger(false)
    private val api = TriviaApiService("http://127.0.0.1:1/", "device", "app", "token", "en", logger)
    private val quizRepository = QuizRepository(TriviaRepository(api, QuizMapper(), CategoryProvider(), QuestionMapper(strings), GiftsPopupFactory(strings)))
    /**
     * Only compared by equality, so the message it carries does not matter.
     */
    private val error = LoadError(StringKMM(0))

    private fun quiz(prizeDraw: Boolean) = TriviaQuizEntity("q", "Quiz", null, false, 10, prizeDraw, 2, 0, 0)

    @Test
    fun eachAnswerGetsItsStatusFromTheQuizAndTheDevicesAnswer() {
        val mapper = QuestionMapper(strings)
        // The defaults describe an answered, on-time question with answer id "a".
        fun status(prizeDraw: Boolean, chosen: String?, isCorrect: Boolean, answered: Boolean = true, late: Boolean = false, id: String = "a") =
            mapper.resolveStatus(quiz(prizeDraw), chosen, isCorrect, answered, late, id)
        // Read the two lists pairwise. Unanswered in a points quiz gives PointsStatus(true). In a
        // prize-draw quiz, a correct "A" gives PrizeDrawStatus(true, 10), a wrong "a" gives
        // PrizeDrawStatus(false, 0), a wrong "b" gives PointsStatus(false), and a late answer
        // gives NoPrizeStatus. In a points quiz, "a" gives CorrectWithPrizeStatus or
        // IncorrectWithPrizeStatus by correctness, while "b" gives CorrectStatus when correct and
        // PointsStatus(false) when not.
        assertEquals(
            listOf(
                AnswerStatus.PointsStatus(true),
                AnswerStatus.PrizeDrawStatus(true, 10),
                AnswerStatus.PrizeDrawStatus(false, 0),
                AnswerStatus.PointsStatus(false),
                AnswerStatus.NoPrizeStatus,
                AnswerStatus.CorrectWithPrizeStatus(10, strings.answerResultTitle(), strings.answerResultMessage()),
                AnswerStatus.IncorrectWithPrizeStatus(strings.answerResultTitle(), strings.answerResultMessage()),
                AnswerStatus.CorrectStatus,
                AnswerStatus.PointsStatus(false)
            ),
            listOf(
                status(false, null, true, answered = false),
                status(true, "A", true),
                status(true, "a", false),
                status(true, "b", false),
                status(true, "late", false, late = true),
                status(false, "a", true),
                status(false, "a", false),
                status(false, "b", true),
                status(false, "b", false)
            )
        )
    }

    @Test
    fun loadableKeepsOrDropsWhatIsShown() {
        val shown: Loadable<String> = Loadable.GabaScene("data", isLoading = false)
        val failed: Loadable<String> = Loadable.Failed(error, isLoading = false)
        // withLoading(false) keeps shown data or an error and sets loading, while
        // withLoading(true) drops them for a fresh Loading. withError keeps the content unless
        // told to drop it, returning the non-loading scene, and withData turns a failure into a
        // non-loading scene.
        assertEquals(Loadable.GabaScene("data", isLoading = true), shown.withLoading(false))
        assertEquals(Loadable.Loading<String>(), shown.withLoading(true))
        assertEquals(Loadable.Failed<String>(error, isLoading = true), failed.withLoading(false))
        assertEquals(shown, shown.withLoading(false).withError(error, dropContent = false))
        assertEquals(Loadable.Failed<String>(error, isLoading = false), shown.withError(error, dropContent = true))
        assertEquals(shown, failed.withData("data"))
    }

    @Test
    fun refreshIfIdleStartsNoSecondFetch() {
        val feature = QuizzesFeature(quizRepository, strings, errorMapper, logger)
        val loading = feature.getInitialState()
        val idle = loading.copy(isLoading = false)
        // No command is returned while the initial state is still loading or a refresh is running.
        // From idle, exactly one command comes back with isRefreshing set, which blocks the next
        // RefreshIfIdle.
        assertEquals(0, feature.reduce(loading, QuizzesFeature.QuizzesInput.RefreshIfIdle).commands.size)
        assertEquals(0, feature.reduce(idle.copy(isRefreshing = true), QuizzesFeature.QuizzesInput.RefreshIfIdle).commands.size)
        val refresh = feature.reduce(idle, QuizzesFeature.QuizzesInput.RefreshIfIdle)
        assertEquals(1 to true, refresh.commands.size to refresh.state.isRefreshing)
    }

    @Test
    fun resultsRefreshOnlyWhenNothingIsShownNorLoading() {
        val feature = ResultsFeature(ResultsRepositoryImpl(api, quizRepository), errorMapper, logger)
        val shown = ResultsFeature.State(Loadable.GabaScene(ResultsData(emptyList(), RankingList()), isLoading = false))
        val failed = ResultsFeature.State(Loadable.Failed(error, isLoading = false))
        // Refresh is expected to fetch only from a failed state: not while data is shown, not from
        // the initial state, and not again from the state the reload returned.
        assertEquals(0, feature.reduce(shown, ResultsFeature.Input.Refresh).commands.size)
        assertEquals(0, feature.reduce(feature.getInitialState(), ResultsFeature.Input.Refresh).commands.size)
        val reload = feature.reduce(failed, ResultsFeature.Input.Refresh)
        assertEquals(1, reload.commands.size)
        assertEquals(0, feature.reduce(reload.state, ResultsFeature.Input.Refresh).commands.size)
    }
}
