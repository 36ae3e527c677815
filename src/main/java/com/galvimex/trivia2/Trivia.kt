package com.galvimex.trivia2

import android.app.Application
import androidx.fragment.app.Fragment
import com.galvimex.trivia2.features.home.ui.TriviaHomeFragment
import com.galvimex.trivia2.features.questions.ui.QuizFragment
import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.data.TriviaApiService
import com.galvimex.trivia2.trivia.TriviaComponent

/** The trivia game: its screens as one fragment, for a device and a fan. */
object Trivia {

    /** The trivia server's API, as a path under serverUrl. */
    enum class Api(val path: String) {
        PROD("trivia/prod/"),
        STAGING("trivia/staging/")
    }

    /** The address of the trivia's server, ending in "/", when asked: the app reads it from its own server setting. */
    var serverUrl: () -> String = { "" }

    private var createComponent: ((Application) -> TriviaComponent)? = null
    private var component: TriviaComponent? = null

    /** The lobby, or the quiz quizId names; the trivia logs when isLoggingEnabled. */
    fun getFragment(
        deviceId: String,
        firstName: String,
        lastName: String,
        api: Api,
        language: String,
        appId: String,
        apiToken: String,
        isLoggingEnabled: Boolean,
        quizId: String?
    ): Fragment {
        val logger = Logger(isLoggingEnabled)
        val apiService = TriviaApiService(serverUrl() + api.path, deviceId, appId, apiToken, language, logger)
        component = null
        createComponent = { TriviaComponent(it, apiService, firstName, lastName, logger) }
        return if (quizId == null) TriviaHomeFragment() else QuizFragment.newInstance(quizId)
    }

    internal fun component(app: Application): TriviaComponent =
        component ?: checkNotNull(createComponent) { "Trivia.getFragment first" }(app).also { component = it }
}
