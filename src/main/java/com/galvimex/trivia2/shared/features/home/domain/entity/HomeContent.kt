package com.galvimex.trivia2.shared.features.home.domain.entity

import com.galvimex.trivia2.shared.features.account.domain.entity.TriviaAccount
import com.galvimex.trivia2.shared.features.settings.domain.entity.TriviaSettings

/** What the lobby shows: the contestant and the trivia's settings. */
data class HomeContent(val account: TriviaAccount, val settings: TriviaSettings)
