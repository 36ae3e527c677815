/*
 * Registers Koin bindings for core UI interfaces, each built with one dependency resolved by
 * get(). UIMessenger and Analytics are singletons, so every injection shares one instance; the
 * three mappers and WebUtils are factories, giving a new instance per request.
 */
package com.galvimex.coreui.di

import com.cylario.core.analytics.Analytics
import com.cylario.core.repositories.squad.mappers.EventTypeMapper
import com.cylario.core.repositories.squad.mappers.MatchTimeLabelMapper
import com.cylario.core.repositories.squad.mappers.RoundNameMapper
import com.cylario.core.utils.UIMessenger
import com.cylario.core.utils.WebUtils
import com.galvimex.coreui.analytics.AnalyticsImpl
import com.galvimex.coreui.mappers.EventTypeMapperImpl
import com.galvimex.coreui.mappers.MatchTimeLabelMapperImpl
import com.galvimex.coreui.mappers.RoundNameMapperImpl
import com.galvimex.coreui.utils.UIMessengerImpl
import com.galvimex.coreui.utils.WebUtilsImpl
import org.koin.dsl.module

val coreUIModule = module {

    single<UIMessenger> { UIMessengerImpl(get()) }

    factory<RoundNameMapper> { RoundNameMapperImpl(get()) }
    factory<EventTypeMapper> { EventTypeMapperImpl(get()) }
    factory<MatchTimeLabelMapper> { MatchTimeLabelMapperImpl(get()) }
    factory<WebUtils> { WebUtilsImpl(get()) }
    single<Analytics> { AnalyticsImpl(get()) }
}
