// Stand-in for the Urban Airship (Airship) push SDK, which is not served: the channel's tags are
// kept in memory and custom events are recorded in order, for this process.
package com.urbanairship

import com.urbanairship.analytics.Analytics
import com.urbanairship.channel.AirshipChannel

class UAirship private constructor() {
    val channel = AirshipChannel()
    val analytics = Analytics()

    companion object {
        private val instance = UAirship()

        @JvmStatic
        fun shared(): UAirship = instance
    }
}
