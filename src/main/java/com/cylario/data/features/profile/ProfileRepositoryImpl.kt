package com.cylario.data.features.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cylario.core.repositories.profile.DeviceRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.profile.models.AccountEntity
import com.cylario.core.repositories.profile.models.LoginSource
import com.cylario.core.repositories.profile.models.TokenEntity
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.UUID

/** The sign-in service: the fan's account for a token, and new tokens for a refresh token. */
internal interface AuthApiService {
    @GET("auth/account")
    fun getAccount(@Header("Authorization") authorization: String): Single<AccountEntity>

    @POST("auth/token")
    fun refreshToken(@Query("refresh_token") refreshToken: String): Single<TokenEntity>
}

/**
 * The fan signs in on the service's own pages, which send the tokens back to the redirect address;
 * the tokens are kept on the device and the account is asked for with them.
 */
internal class ProfileRepositoryImpl(
    context: Context,
    private val apiService: AuthApiService,
    private val serverUrl: String
) : ProfileRepository {

    private val preferences = context.getSharedPreferences("cylario_profile", Context.MODE_PRIVATE)
    private val account = MutableLiveData<AccountEntity>(null)

    override fun isLoggedIn(): Boolean = account.value != null

    override fun getAccount(): LiveData<AccountEntity> = account

    /** Signs the fan in on the club's own pages, through their token. */
    override fun formatUrl(url: String): String = preferences.getString(ACCESS_TOKEN, null)
        ?.let { Uri.parse(url).buildUpon().appendQueryParameter("access_token", it).build().toString() }
        ?: url

    override fun getLoginUrl(state: String?, source: LoginSource): String = authUrl("login", state, source)

    override fun getRegistrationUrl(state: String?, source: LoginSource): String = authUrl("register", state, source)

    override fun getRedirectUrl(): String = "${serverUrl}auth/done"

    private fun authUrl(page: String, state: String?, source: LoginSource): String =
        Uri.parse("${serverUrl}auth/$page").buildUpon()
            .appendQueryParameter("redirect_uri", getRedirectUrl())
            .appendQueryParameter("source", source.name)
            .apply { state?.let { appendQueryParameter("state", it) } }
            .build().toString()

    override fun login(token: TokenEntity): Completable = apiService.getAccount("Bearer ${token.accessToken}")
        .doOnSuccess {
            preferences.edit().putString(ACCESS_TOKEN, token.accessToken).putString(REFRESH_TOKEN, token.refreshToken).apply()
            account.postValue(it)
        }
        .ignoreElement()

    override fun logout(): Completable = Completable.fromAction {
        preferences.edit().clear().apply()
        account.postValue(null)
    }

    /** Renews the kept tokens and the account; nothing to do when the fan is signed out. */
    override fun updateToken(): Completable = preferences.getString(REFRESH_TOKEN, null)
        ?.let { apiService.refreshToken(it).flatMapCompletable(::login) }
        ?: Completable.complete()

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
    }
}

/** The device's own id, made once and kept. */
internal class DeviceRepositoryImpl(context: Context) : DeviceRepository {
    private val preferences = context.getSharedPreferences("cylario_device", Context.MODE_PRIVATE)

    override val deviceId: String = preferences.getString(DEVICE_ID, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(DEVICE_ID, it).apply() }

    private companion object {
        const val DEVICE_ID = "device_id"
    }
}
