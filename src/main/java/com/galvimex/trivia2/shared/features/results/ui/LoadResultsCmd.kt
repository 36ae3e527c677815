package com.galvimex.trivia2.shared.features.results.ui

/** Loads the results through the feature's repository: loaded, or not with the error. */
internal class LoadResultsCmd(private val feature: ResultsFeature) : suspend () -> List<ResultsFeature.Input> {
    override suspend fun invoke(): List<ResultsFeature.Input> = listOf(
        try {
            ResultsFeature.Input.ContentLoaded(feature.repository.load())
        } catch (ex: Exception) {
            feature.logger.d("results not loaded: $ex")
            ResultsFeature.Input.ContentNotLoaded(feature.errorMapper.toLoadErrorKMM(ex))
        }
    )
}
