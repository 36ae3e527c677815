// Stand-in for the club's servers (remote config, content, match feeds, vote API): one local HTTP
// server over the JSON files of stubs/data, which it serves and updates in memory.
package com.cylario.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Locale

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

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val body: JsonElement? = synchronized(this) {
            when {
                exchange.requestMethod == "GET" && path == listOf("config") -> file("config")
                exchange.requestMethod == "GET" && path == listOf("content", "players") ->
                    file("players").asJsonObject[query["squad"]] ?: JsonArray()
                exchange.requestMethod == "GET" && path == listOf("motm", "polls") -> file("motm")
                exchange.requestMethod == "POST" && path.size == 3 && path.take(2) == listOf("motm", "votes") -> vote(path[2])
                else -> null
            }
        }
        val bytes = (body?.let(gson::toJson) ?: """{"error":"not found"}""").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body != null) 200 else 404, bytes.size.toLong())
        exchange.responseBody.write(bytes)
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
