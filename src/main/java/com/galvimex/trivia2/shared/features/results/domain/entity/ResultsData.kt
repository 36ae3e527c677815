package com.galvimex.trivia2.shared.features.results.domain.entity

import com.galvimex.trivia2.shared.features.quizzes.domain.entity.TriviaQuizEntity
import com.galvimex.trivia2.shared.features.rankings.domain.entity.RankingList

/** The device's results: the quizzes it played with their scores, and the all-time ranking. */
data class ResultsData(val quizzes: List<TriviaQuizEntity>, val ranking: RankingList)
