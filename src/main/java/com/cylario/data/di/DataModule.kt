/*
 * Wires the data layer into Koin. A single Gson, OkHttp client and Retrofit instance is shared by
 * every API service, one Room database supplies the DAOs for the vote and notification
 * repositories, and one implementation is bound behind each core repository interface. get()
 * resolves arguments by type, so each type asked for must be declared once, here or in another
 * module. The base address comes from the Koin property SERVER_URL, which must be set before
 * Retrofit or the profile repository is first resolved.
 */
package com.cylario.data.di

import android.content.Context
import androidx.room.Room
import com.cylario.core.prefs.PrefsUtils
import com.cylario.core.repositories.config.ConfigProvider
import com.cylario.core.repositories.config.ConfigRepository
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.cylario.core.repositories.home.HomeRepository
import com.cylario.core.repositories.kentico.KenticoContentRepository
import com.cylario.core.repositories.man_of_match.ManOfMatchRepository
import com.cylario.core.repositories.onetrust.OneTrustRepository
import com.cylario.core.repositories.profile.DeviceRepository
import com.cylario.core.repositories.profile.ProfileRepository
import com.cylario.core.repositories.settings.NotificationsRepository
import com.cylario.core.repositories.squad.OptaRepository
import com.cylario.core.repositories.settings.SettingsRepository
import com.cylario.core.utils.ResourceProvider
import com.cylario.data.database.CylarioDatabase
import com.cylario.data.deserialize.HomeItemDeserializer
import com.cylario.data.features.config.ConfigApiService
import com.cylario.data.features.config.ConfigRepositoryImpl
import com.cylario.data.features.deepLinks.DeepLinksRepositoryImpl
import com.cylario.data.features.home.HomeApiService
import com.cylario.data.features.home.HomeRepositoryImpl
import com.cylario.data.features.home.models.HomeItem
import com.cylario.data.features.kentico.KenticoApiService
import com.cylario.data.features.kentico.KenticoContentRepositoryImpl
import com.cylario.data.features.man_of_match.ManOfMatchApiService
import com.cylario.data.features.man_of_match.ManOfMatchRepositoryImpl
import com.cylario.data.features.man_of_match.models.ManOfMatchMapper
import com.cylario.data.features.menu.DrawerMenuRepositoryImpl
import com.cylario.data.features.onetrust.OneTrustRepositoryImpl
import com.cylario.data.features.profile.AuthApiService
import com.cylario.data.features.profile.DeviceRepositoryImpl
import com.cylario.data.features.profile.ProfileRepositoryImpl
import com.cylario.data.features.settings.NotificationsRepositoryImpl
import com.cylario.data.features.settings.SettingsRepositoryImpl
import com.cylario.data.features.squad.OptaApiService
import com.cylario.data.features.squad.OptaRepositoryImpl
import com.cylario.data.features.squad.mappers.DomainMatchMapper
import com.cylario.data.features.squad.mappers.MatchTimeMapper
import com.cylario.data.features.squad.mappers.PerformClubLogosMapper
import com.cylario.data.features.squad.mappers.PlayerStatMapper
import com.cylario.data.features.squad.mappers.TeamNamesMapper
import com.cylario.data.util.HttpInspector
import com.cylario.data.util.createCache
import com.galvimex.coreui.utils.ResourceProviderImpl
import com.google.gson.Gson
import com.synedor.optamapper.soccer.MatchCommonMapper
import com.synedor.optamapper.soccer.SoccerMatchMapper
import com.synedor.optamapper.soccer.SoccerMatchTeamMapper
import com.synedor.optamapper.soccer.SoccerMatchTimeMapper
import com.google.gson.GsonBuilder
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Koin property: the base address of the club's servers, ending in "/". */
const val SERVER_URL = "server_url"

/**
 * Each single is created on its first get() and then kept for the app's lifetime; each factory is
 * built anew on every get().
 */
val dataModule = module {
    // Every HomeItem in a response goes through HomeItemDeserializer; this same Gson feeds
    // Retrofit's converter below, so the adapter applies to all API calls.
    single<Gson> { GsonBuilder().registerTypeAdapter(HomeItem::class.java, HomeItemDeserializer()).create() }
    // One shared instance, which the client below adds as an interceptor.
    single { HttpInspector() }
    // As an application interceptor, the inspector sees each call once, even when the response
    // comes from the cache, and does not see redirects or retries separately.
    single { OkHttpClient.Builder().apply { createCache(androidContext()) }.addInterceptor(get<HttpInspector>()).build() }
    // The base URL must end in "/" or Retrofit throws when built. createWithScheduler subscribes
    // every Rx call on Schedulers.io(), so callers need not add subscribeOn for network work.
    single {
        Retrofit.Builder()
            .baseUrl(getProperty(SERVER_URL))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
    // A single database for the app; both DAOs below come from this instance.
    single { Room.databaseBuilder(androidContext(), CylarioDatabase::class.java, "cylario.db").build() }

    single<ResourceProvider> { ResourceProviderImpl(androidContext()) }
    single { PrefsUtils(androidContext()) }
    single<SettingsRepository> { SettingsRepositoryImpl(androidContext()) }
    single<DeepLinksRepository> { DeepLinksRepositoryImpl() }
    // One instance is bound to both ConfigRepository and ConfigProvider, so the config that
    // loadConfig fetches is the one getConfig serves; two separate singles would hold separate
    // state. It uses its own preferences file, apart from PrefsUtils' cylario_prefs.
    single {
        ConfigRepositoryImpl(
            get<Retrofit>().create(ConfigApiService::class.java),
            androidContext().getSharedPreferences("cylario_config", Context.MODE_PRIVATE),
            get()
        )
    } bind ConfigRepository::class bind ConfigProvider::class
    single<DrawerMenuRepository> { DrawerMenuRepositoryImpl(get(), get()) }
    // androidApplication() passes the Application itself, not just a Context.
    single<OneTrustRepository> { OneTrustRepositoryImpl(androidApplication(), get(), get(), get()) }
    single<KenticoContentRepository> { KenticoContentRepositoryImpl(get<Retrofit>().create(KenticoApiService::class.java)) }
    // Gets a fresh mapper and the io scheduler directly, and its DAO from the shared database, so
    // stored votes survive restarts.
    single<ManOfMatchRepository> {
        ManOfMatchRepositoryImpl(
            get<Retrofit>().create(ManOfMatchApiService::class.java),
            ManOfMatchMapper(),
            Schedulers.io(),
            get<CylarioDatabase>().manOfMatchDao(),
            get()
        )
    }

    single<NotificationsRepository> { NotificationsRepositoryImpl(get<CylarioDatabase>().notificationDao(), Schedulers.io()) }
    // Also gets the raw SERVER_URL string, the same address Retrofit uses.
    single<ProfileRepository> { ProfileRepositoryImpl(androidContext(), get<Retrofit>().create(AuthApiService::class.java), getProperty(SERVER_URL)) }
    single<DeviceRepository> { DeviceRepositoryImpl(androidContext()) }
    single<HomeRepository> { HomeRepositoryImpl(get<Retrofit>().create(HomeApiService::class.java), get()) }

    single<OptaRepository> {
        OptaRepositoryImpl(
            get<Retrofit>().create(OptaApiService::class.java),
            SoccerMatchMapper(SoccerMatchTeamMapper(), SoccerMatchTimeMapper(), MatchCommonMapper()),
            get(),
            get(),
            get()
        )
    }

    // PerformClubLogosMapper gets the same SERVER_URL, and the two get() calls are resolved by
    // DomainMatchMapper's parameter types.
    factory { DomainMatchMapper(PerformClubLogosMapper(getProperty(SERVER_URL)), TeamNamesMapper(), get(), get()) }
    factory { MatchTimeMapper(get(), get()) }
    factory { PlayerStatMapper() }
}
