package com.galvimex.models.opta.f9

import com.galvimex.models.opta.BaseMatchOpta
import com.galvimex.models.opta.MatchData

/**
 * A match from the F9 (match details) feed.
 */
class F9MatchData : BaseMatchOpta() {
    var matchInfo: MatchData.MatchInfo = MatchData.MatchInfo()
    var attendance: String? = null
}
