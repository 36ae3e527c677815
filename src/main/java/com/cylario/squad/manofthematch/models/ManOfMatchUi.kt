package com.cylario.squad.manofthematch.models

import com.cylario.squad.matchcenter.flow.mapper.MatchUi

/** The match of a man-of-the-match poll, and who leads it. */
data class ManOfMatchUi(val match: MatchUi?, val leader: String?)
