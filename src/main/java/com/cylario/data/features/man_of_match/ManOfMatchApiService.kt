package com.cylario.data.features.man_of_match

import com.cylario.data.features.man_of_match.models.ManOfMatchResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The vote API: every open poll, and a vote for one player entry of a poll. */
internal interface ManOfMatchApiService {
    @GET("motm/polls")
    fun getPlayers(): Single<List<ManOfMatchResponse>>

    @POST("motm/votes/{id}")
    fun vote(@Path("id") id: String): Single<ManOfMatchResponse>
}
