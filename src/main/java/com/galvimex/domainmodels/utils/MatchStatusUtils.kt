package com.galvimex.domainmodels.utils

import com.galvimex.domainmodels.soccer.MatchStatusEntity

/** Only a match under way or over has a score. */
fun MatchStatusEntity.hasScore() = this == MatchStatusEntity.LIVE || this == MatchStatusEntity.FINISHED
