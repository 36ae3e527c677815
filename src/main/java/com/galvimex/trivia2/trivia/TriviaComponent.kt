/*
 * Wires the trivia's services for one fan and one API service: mappers, string provider and
 * repositories are created once with the component and handed to each feature it builds. The quiz
 * and question repositories wrap one TriviaRepository, so state it holds, such as the
 * CategoryProvider's loaded categories and current category, is shared between them. Features,
 * unlike these, are built anew on each call.
 */
package com.galvimex.trivia2.trivia

import android.app.Application
import android.content.Context
import com.galvimex.trivia2.base.commonui.mapper.BaseSceneMapper
import com.galvimex.trivia2.base.commonui.mapper.ButtonUIMapper
import com.galvimex.trivia2.features.rankings.ui.mapper.ScoreRankingUIMapper
import com.galvimex.trivia2.shared.StringResourceProvider
import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.shared.features.account.domain.repository.AccountRepository
import com.galvimex.trivia2.shared.features.common.data.mapper.ErrorMapper
import com.galvimex.trivia2.shared.features.home.ui.HomeFeature
import com.galvimex.trivia2.shared.features.questions.data.mapper.QuestionMapper
import com.galvimex.trivia2.shared.features.questions.data.repository.TriviaRepository
import com.galvimex.trivia2.shared.features.quizzes.data.mapper.CategoryProvider
import com.galvimex.trivia2.shared.features.quizzes.data.mapper.QuizMapper
import com.galvimex.trivia2.shared.features.quizzes.domain.repository.QuizRepository
import com.galvimex.trivia2.shared.features.quizzes.ui.QuizzesFeature
import com.galvimex.trivia2.shared.features.results.data.repository.ResultsRepositoryImpl
import com.galvimex.trivia2.shared.features.results.ui.ResultsFeature
import com.galvimex.trivia2.shared.features.settings.domain.entity.GiftsPopupFactory
import com.galvimex.trivia2.shared.features.settings.domain.repository.TriviaSettingsRepository
import com.galvimex.trivia2.shared.features.questions.data.repository.QuizRepository as QuestionsRepository

/** The trivia's parts, joined for one fan and one server. */
internal class TriviaComponent(
    val app: Application,
    val apiService: TriviaApiService,
    firstName: String,
    lastName: String,
    val logger: Logger
) {
    val contextHolder = ContextHolder(app)
    val stringResourceProvider = StringResourceProvider()
    val errorMapper = ErrorMapper()
    val baseSceneMapper = BaseSceneMapper()
    val buttonUIMapper = ButtonUIMapper()
    val scoreRankingUIMapper = ScoreRankingUIMapper()
    private val giftsPopupFactory = GiftsPopupFactory(stringResourceProvider)
    /**
     * QuizRepository reads its mapper and category provider through this object, so categories
     * loaded once serve every later quiz load.
     */
    private val triviaRepository =
        TriviaRepository(apiService, QuizMapper(), CategoryProvider(), QuestionMapper(stringResourceProvider), giftsPopupFactory)
    /**
     * The quizzes and results features get this same instance.
     */
    private val quizRepository = QuizRepository(triviaRepository)
    val questionsRepository = QuestionsRepository(triviaRepository)
    val accountRepository = AccountRepository(apiService, firstName, lastName)

    /**
     * Builds a new settings repository on each call, over the private preferences file named
     * trivia, where the choice to hide the prizes pop-up persists across launches.
     */
    fun homeFeature() = HomeFeature(
        accountRepository,
        TriviaSettingsRepository(apiService, app.getSharedPreferences("trivia", Context.MODE_PRIVATE), giftsPopupFactory),
        stringResourceProvider,
        errorMapper,
        logger
    )

    fun quizzesFeature() = QuizzesFeature(quizRepository, stringResourceProvider, errorMapper, logger)

    /**
     * Results load quizzes with no category through the shared quizRepository, which leaves the
     * current category as the quizzes screen set it.
     */
    fun resultsFeature() = ResultsFeature(ResultsRepositoryImpl(apiService, quizRepository), errorMapper, logger)
}
