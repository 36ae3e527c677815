// Stand-in for the club's servers (remote config, content, match feeds, vote API, sign-in, radio, trivia): one local HTTP
// server over the JSON files of stubs/data, which it serves and updates in memory, and the pictures of stubs/data/img.
package com.cylario.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class StubServer(private val dataDir: File = File("stubs/data")) {

    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val data = mutableMapOf<String, JsonElement>()
    private lateinit var server: HttpServer

    /** The base address the app's SERVER_URL setting takes, ending in "/". */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Listens on 127.0.0.1, on a free port unless one is given. */
    fun start(port: Int = 0): StubServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                respond(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun file(name: String): JsonElement =
        data.getOrPut(name) { File(dataDir, "$name.json").reader().use { JsonParser.parseReader(it) } }

    private class Reply(val status: Int, val body: String, val type: String = "application/json", val location: String? = null)

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        // The radio's stream: a short recording, played as if it were live.
        if (path == listOf("radio", "stream")) return send(exchange, File(dataDir, "radio.wav"), "audio/wav")
        // The pictures the data names, one plain colour each.
        if (path.size == 2 && path[0] == "img") return send(exchange, File(dataDir, "img/${path[1]}"), "image/png")
        val query = params(exchange.requestURI.rawQuery) + params(exchange.requestBody.reader().readText())
        val reply = synchronized(this) {
            val json: JsonElement? = when {
                exchange.requestMethod == "GET" && path == listOf("config") -> file("config")
                exchange.requestMethod == "GET" && path == listOf("content", "players") ->
                    file("players").asJsonObject[query["squad"]] ?: JsonArray()
                exchange.requestMethod == "GET" && path == listOf("motm", "polls") -> file("motm")
                exchange.requestMethod == "POST" && path.size == 3 && path.take(2) == listOf("motm", "votes") -> vote(path[2])
                exchange.requestMethod == "GET" && path.firstOrNull() == "content" && path.getOrNull(1) != "players" -> content(path.drop(1), query)
                exchange.requestMethod == "GET" && path.firstOrNull() == "feeds" -> feed(path.drop(1), query)
                path.size > 2 && path[0] == "trivia" -> trivia(exchange.requestMethod, path.drop(2), query)
                else -> null
            }
            json?.let { Reply(200, gson.toJson(it)) } ?: auth(exchange.requestMethod, path, query, exchange.requestHeaders.getFirst("Authorization"))
        }
        // Addresses in the data name the server as {server}, so that they point at wherever it runs;
        // a time given as {now-25m} is that many minutes before the reply.
        val bytes = reply.body.replace("{server}", url)
            .replace(Regex("\\{now-(\\d+)m\\}")) { minutesAgo(it.groupValues[1].toLong()) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    /** A file of the data as it is, or not found. */
    private fun send(exchange: HttpExchange, file: File, type: String) {
        if (!file.isFile) return exchange.sendResponseHeaders(404, -1)
        val bytes = file.readBytes()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A time in the match feeds' form, minutes before now. */
    private fun minutesAgo(minutes: Long): String = SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date(System.currentTimeMillis() - minutes * 60_000))

    private fun params(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /**
     * Sign-in: its pages take any name and send tokens to the redirect address; the account is
     * answered for a token it issued, and a refresh token buys new tokens.
     */
    private fun auth(method: String, path: List<String>, query: Map<String, String>, authorization: String?): Reply = when {
        method == "GET" && path.size == 2 && path[0] == "auth" && path[1] in listOf("login", "register") -> Reply(200,
            """<html><body><form method="post" action="/auth/${path[1]}"><input name="name" placeholder="Name">""" +
                listOf("redirect_uri", "state").joinToString("") { """<input type="hidden" name="$it" value="${query[it].orEmpty()}">""" } +
                """<button type="submit">${if (path[1] == "login") "Sign in" else "Register"}</button></form></body></html>""",
            "text/html")
        method == "POST" && path.size == 2 && path[0] == "auth" && path[1] in listOf("login", "register") -> {
            val tokens = issueTokens(query["name"].orEmpty().ifBlank { "Fan" })
            Reply(302, "", location = "${query["redirect_uri"]}#access_token=${tokens["accessToken"]}" +
                "&refresh_token=${tokens["refreshToken"]}&state=${query["state"].orEmpty()}")
        }
        method == "GET" && path == listOf("auth", "account") ->
            names[authorization?.removePrefix("Bearer ")]?.let { name ->
                Reply(200, gson.toJson(mapOf("user" to mapOf("firstName" to name.substringBefore(' '), "lastName" to name.substringAfter(' ', "")))))
            } ?: Reply(401, """{"error":"unknown token"}""")
        method == "POST" && path == listOf("auth", "token") ->
            refreshNames.remove(query["refresh_token"])?.let { Reply(200, gson.toJson(issueTokens(it))) } ?: Reply(401, """{"error":"unknown token"}""")
        method == "GET" && path.size == 3 && path[0] == "trivia" && path[2] == "terms" ->
            Reply(200, "<html><body>The trivia's terms and conditions.</body></html>", "text/html")
        method == "GET" && path == listOf("auth", "done") -> Reply(200, "<html><body>Signed in</body></html>", "text/html")
        else -> Reply(404, """{"error":"not found"}""")
    }

    private val names = mutableMapOf<String, String>()
    private val refreshNames = mutableMapOf<String, String>()

    private fun issueTokens(name: String): Map<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        names[access] = name
        refreshNames[refresh] = name
        return mapOf("accessToken" to access, "refreshToken" to refresh)
    }

    /** The club's content: the home feed by page, news by category, video sections, a category's videos or one video, a match's content, the galleries. */
    private fun content(path: List<String>, query: Map<String, String>): JsonElement? {
        val content = file("content").asJsonObject
        val sections = content["videoSections"].asJsonObject
        val videos = sections.entrySet().flatMap { (_, section) ->
            listOfNotNull(section.asJsonObject["topVideo"]) + section.asJsonObject["categories"].asJsonArray.flatMap { it.asJsonObject["videos"].asJsonArray }
        }.distinctBy { it.asJsonObject["id"].asString }
        return when {
            path == listOf("home") -> file("home").asJsonArray.let { pages ->
                (query["page"]?.toIntOrNull() ?: 0).let { if (it in 0 until pages.size()) pages[it] else JsonArray() }
            }
            path == listOf("news") -> content["news"]
            path == listOf("videos") && query["menu"] != null -> sections[query["menu"]] ?: sections["videos"]
            path == listOf("videos") -> JsonArray().apply { videos.filter { it.asJsonObject["category"].asString == query["category"] }.forEach(::add) }
            path.size == 2 && path[0] == "videos" -> videos.firstOrNull { it.asJsonObject["id"].asString == path[1] }
            path.size == 2 && path[0] == "matches" -> content["matches"].asJsonObject[path[1]] ?: JsonObject()
            path == listOf("galleries") -> content["galleries"]
            else -> null
        }
    }

    /** The match feeds: a competition's matches or one of them, a live result, a table, a match's preview, a player's season. */
    private fun feed(path: List<String>, query: Map<String, String>): JsonElement? {
        val feeds = file("feeds").asJsonObject
        val matches = feeds["matches"].asJsonArray.map { it.asJsonObject }
        return when {
            path == listOf("matches") -> JsonArray().apply { matches.filter { it["competitionId"].asString == query["competition"] }.forEach(::add) }
            path.size == 2 && path[0] == "matches" -> matches.firstOrNull { it["id"].asString == path[1] }
            path.size == 2 && path[0] == "live" -> JsonArray().apply { feeds["live"].asJsonObject[path[1]]?.let(::add) }
            path == listOf("standings") -> feeds["standings"].asJsonObject[query["competition"]] ?: JsonArray()
            path.size == 2 && path[0] == "players" -> feeds["players"].asJsonObject[path[1]]
            path.size == 2 && path[0] == "previews" -> feeds["previews"].asJsonObject[path[1]]
            else -> null
        }
    }

    /**
     * The trivia game's API, the same under each API path: contestants by device, quizzes with the
     * device's progress, answers stored once per question (as late once a quiz is closed) and scored,
     * and the all-time ranking. A quiz's correct answers are told only for questions already answered.
     */
    private fun trivia(method: String, path: List<String>, query: Map<String, String>): JsonElement? {
        val trivia = file("trivia").asJsonObject
        val quizzes = trivia["quizzes"].asJsonArray.map { it.asJsonObject }
        val contestants = trivia["contestants"].asJsonArray
        val me = contestants.map { it.asJsonObject }.firstOrNull { it["deviceId"].asString == query["deviceId"] }
        fun answers(contestant: JsonObject?, quizId: String): JsonObject? = contestant?.getAsJsonObject("answers")?.getAsJsonObject(quizId)
        fun questions(quiz: JsonObject) = quiz["questions"].asJsonArray.map { it.asJsonObject }
        fun score(contestant: JsonObject?, quiz: JsonObject) = quiz["goodAnswerPoints"].asInt * questions(quiz).count {
            answers(contestant, quiz["id"].asString)?.get(it["id"].asString)?.asString == it["correctAnswer"].asString
        }
        fun info(quiz: JsonObject) = JsonObject().apply {
            addProperty("score", score(me, quiz))
            addProperty("answered", answers(me, quiz["id"].asString)?.size() ?: 0)
        }
        val quiz = path.getOrNull(1)?.let { id -> quizzes.firstOrNull { it["id"].asString == id } }
        return when {
            method == "POST" && path == listOf("contestant") -> (me ?: JsonObject().also {
                it.addProperty("id", "c${contestants.size() + 1}")
                it.addProperty("deviceId", query["deviceId"])
                it.add("answers", JsonObject())
                contestants.add(it)
            }).apply {
                addProperty("firstName", query["firstName"])
                addProperty("lastName", query["lastName"])
            }.let { JsonObject().apply { add("id", it["id"]) } }
            method == "GET" && path == listOf("settings") -> trivia["settings"]
            method == "GET" && path == listOf("categories") -> trivia["categories"]
            method == "GET" && path == listOf("quizzes") -> JsonArray().apply {
                quizzes.filter { query["categoryId"]?.equals(it["categoryId"].asString) != false && query["expert"]?.equals(it["expert"].asString) != false }
                    .forEach { add(it.deepCopy().apply { addProperty("questionsCount", remove("questions").asJsonArray.size()); add("info", info(it)) }) }
            }
            method == "GET" && path.size == 2 && path[0] == "quizzes" -> quiz?.deepCopy()?.apply {
                questions(this).filter { answers(me, path[1])?.has(it["id"].asString) != true }.forEach { it.remove("correctAnswer") }
            } ?: JsonNull.INSTANCE
            method == "GET" && path.size == 3 && path[2] == "info" -> JsonObject().apply {
                add("questionsInfo", JsonArray().apply {
                    answers(me, path[1])?.entrySet()?.forEach { (questionId, answerId) ->
                        add(JsonObject().apply { addProperty("questionId", questionId); add("answer", JsonObject().apply { add("answerId", answerId) }) })
                    }
                })
                quiz?.let { add("quizInfoWithScore", JsonObject().apply { add("info", info(it)) }) }
            }
            method == "POST" && path.size == 3 && path[2] == "answers" && me != null && quiz != null &&
                questions(quiz).any { it["id"].asString == query["questionId"] } -> {
                val answers = answers(me, path[1]) ?: JsonObject().also { me.getAsJsonObject("answers").add(path[1], it) }
                if (!answers.has(query["questionId"])) answers.addProperty(query["questionId"], if (quiz["closed"].asBoolean) "late" else query["answerId"])
                JsonObject().apply { add("answerId", answers[query["questionId"]]) }
            }
            method == "GET" && path == listOf("rankings", "all-time") -> JsonObject().apply {
                add("entries", JsonArray().apply {
                    contestants.map { it.asJsonObject }.map { it to quizzes.sumOf { quiz -> score(it, quiz) } }.sortedByDescending { it.second }
                        .forEachIndexed { index, (contestant, points) ->
                            add(JsonObject().apply {
                                addProperty("position", index + 1)
                                addProperty("name", "${contestant["firstName"].asString} ${contestant["lastName"].asString.take(1)}.")
                                add("score", JsonObject().apply { addProperty("points", points) })
                                addProperty("isHighlighted", contestant == me)
                            })
                        }
                })
            }
            else -> null
        }
    }

    /** Counts a vote for the poll entry with this id and recomputes the poll's shares. */
    private fun vote(entryId: String): JsonObject? {
        val poll = file("motm").asJsonArray.map { it.asJsonObject }.firstOrNull { poll ->
            poll["players"].asJsonArray.any { it.asJsonObject["id"].asString == entryId }
        } ?: return null
        val players = poll["players"].asJsonArray.map { it.asJsonObject }
        players.first { it["id"].asString == entryId }.let { it.addProperty("votes", it["votes"].asInt + 1) }
        val total = players.sumOf { it["votes"].asInt }
        players.forEach { it.addProperty("percentage", String.format(Locale.US, "%.2f", it["votes"].asInt * 100.0 / total)) }
        return poll
    }

    companion object {
        /** Runs the server until the process ends: stubs/data from the working folder, the port from the first argument. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start(args.firstOrNull()?.toInt() ?: 0)
            println(server.url)
        }
    }
}
