/*
 * Koin factories: each injection of either mapper builds a new instance and passes in its resolved
 * ResourceProvider.
 */
package com.cylario.squad.di

import com.cylario.squad.matchcenter.flow.mapper.MatchCenterStandingsMapper
import com.cylario.squad.matchcenter.flow.mapper.MatchUiMapper
import org.koin.dsl.module

val squadModule = module {
    factory { MatchUiMapper(get()) }
    factory { MatchCenterStandingsMapper(get()) }
}
