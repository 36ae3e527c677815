/*
 * Every call goes through request. It builds one form from the given parameters plus deviceId and
 * language, sends it as a query for GET or as a body for POST, and returns the body text. The
 * public methods decode that text into their types with one shared Json.
 */
package com.galvimex.trivia2.shared.data

import com.galvimex.trivia2.shared.base.Logger
import com.galvimex.trivia2.shared.features.account.data.entity.TriviaResponseContestantData
import com.galvimex.trivia2.shared.features.questions.data.entity.TriviaQuizInfoResponse
import com.galvimex.trivia2.shared.features.quizzes.data.entity.TriviaQuizData
import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizCategoryEntity
import com.galvimex.trivia2.shared.features.rankings.domain.entity.RankingList
import com.galvimex.trivia2.shared.features.rankings.general.domain.entity.GeneralRanking.RankingPeriod
import com.galvimex.trivia2.shared.features.settings.domain.entity.TriviaSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The trivia server's API at baseUrl, for one device: JSON answers, form-encoded requests, the app's
 * id and token in the headers.
 */
class TriviaApiService(
    private val baseUrl: String,
    private val deviceId: String,
    private val appId: String,
    private val apiToken: String,
    private val language: String,
    private val logger: Logger
) {
    /**
     * Unknown keys in the server's JSON are ignored instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun registerContestant(firstName: String, lastName: String): TriviaResponseContestantData =
        json.decodeFromString(request("POST", "contestant", "firstName" to firstName, "lastName" to lastName))

    suspend fun getSettings(): TriviaSettings = json.decodeFromString(request("GET", "settings"))

    suspend fun getCategories(): List<TriviaQuizCategoryEntity> = json.decodeFromString(request("GET", "categories"))

    /**
     * A null category or expert flag is left out of the form: getQuizzes(null, true) sends only
     * expert=true, deviceId and language.
     */
    suspend fun getQuizzes(categoryId: String?, expert: Boolean?): List<TriviaQuizData> =
        json.decodeFromString(request("GET", "quizzes", "categoryId" to categoryId, "expert" to expert?.toString()))

    /** The quiz with its questions; null for a quiz the server does not know. */
    suspend fun getQuiz(quizId: String): TriviaQuizData? = json.decodeFromString(request("GET", "quizzes/$quizId"))

    suspend fun getQuizInfo(quizId: String): TriviaQuizInfoResponse = json.decodeFromString(request("GET", "quizzes/$quizId/info"))

    /**
     * The response body is not used; the call succeeds or fails on the HTTP status alone.
     */
    suspend fun sendAnswer(quizId: String, questionId: String, answerId: String) {
        request("POST", "quizzes/$quizId/answers", "questionId" to questionId, "answerId" to answerId)
    }

    suspend fun getGeneralRankings(period: RankingPeriod): RankingList = json.decodeFromString(request("GET", "rankings/${period.path}"))

    /** The same ranking, served here by the one endpoint. */
    suspend fun getGeneralRankingsAlt(period: RankingPeriod): RankingList = getGeneralRankings(period)

    private suspend fun request(method: String, path: String, vararg params: Pair<String, String?>): String = withContext(Dispatchers.IO) {
        // deviceId and language always follow the given parameters, so the form is never empty and
        // a GET URL always has something after the ?. Values are URL-encoded as UTF-8; keys are
        // not.
        val form = (params.toList() + ("deviceId" to deviceId) + ("language" to language)).filter { it.second != null }
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        // The path is appended directly to baseUrl, so baseUrl has to end with a slash.
        val connection = URL(baseUrl + path + if (method == "GET") "?$form" else "").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("X-App-Id", appId)
            connection.setRequestProperty("Authorization", "Bearer $apiToken")
            if (method == "POST") {
                // doOutput is set before the output stream is opened, so the POST body can be
                // written.
                connection.doOutput = true
                connection.outputStream.use { it.write(form.toByteArray()) }
            }
            // Any status other than 200, including 201 and 204, throws an IOException, which
            // ErrorMapper reports as a network error.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("$method $path: HTTP ${connection.responseCode}")
            connection.inputStream.reader().use { it.readText() }.also { logger.d("$method $path: $it") }
        } finally {
            // The connection is released whether the call returned or threw.
            connection.disconnect()
        }
    }
}
