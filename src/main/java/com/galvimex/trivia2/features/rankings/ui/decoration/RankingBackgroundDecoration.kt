package com.galvimex.trivia2.features.rankings.ui.decoration

import com.galvimex.trivia2.features.quizzes.results.ui.decoration.ResultsBackgroundDecoration

/** A ranking row on a background of its own colour. */
class RankingBackgroundDecoration(color: Int, top: Int, bottom: Int, left: Int, right: Int) :
    ResultsBackgroundDecoration(color, top, bottom, left, right)
