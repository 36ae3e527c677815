/*
 * Registers the home area's objects with Koin: the track source, radio manager and ChuckManager as
 * singletons shared across the app, and the mappers and interactor as factories built anew on each
 * request.
 */
package com.cylario.home.di

import android.content.ComponentName
import com.cylario.core.radio.RadioManager
import com.cylario.core.radio.TrackSource
import com.cylario.core.utils.ChuckManager
import com.cylario.home.home.interactors.HomeInteractor
import com.cylario.home.home.models.HomeUiMapper
import com.cylario.home.menu.DrawerMenuMapper
import com.cylario.home.menu.MenuNameMapper
import com.cylario.home.menu.navigation.NavigationMapper
import com.cylario.home.radio.MilanMusicService
import com.cylario.home.utils.ChuckManagerImpl
import com.cylario.radio.RadioManagerImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val homeModule = module {
    single { TrackSource() }
    // The radio manager is handed a ComponentName naming MilanMusicService, built from the Android
    // context.
    single<RadioManager> { RadioManagerImpl.getInstance(androidApplication(), get(), ComponentName(androidContext(), MilanMusicService::class.java)) }
    single<ChuckManager> { ChuckManagerImpl(androidContext()) }
    // Each DrawerMenuMapper gets a fresh NavigationMapper and MenuNameMapper; the remaining
    // arguments come from Koin.
    factory { DrawerMenuMapper(NavigationMapper(), MenuNameMapper(get()), get()) }
    factory { HomeUiMapper(androidContext(), get(), get(), get(), get(), get(), get(), get()) }
    factory { HomeInteractor(get(), get(), get()) }
}
