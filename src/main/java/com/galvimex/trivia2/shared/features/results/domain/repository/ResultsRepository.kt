/*
 * The contract for loading the device's results in one suspending call.
 */
package com.galvimex.trivia2.shared.features.results.domain.repository

import com.galvimex.trivia2.shared.features.results.domain.entity.ResultsData

interface ResultsRepository {
    suspend fun load(): ResultsData
}
