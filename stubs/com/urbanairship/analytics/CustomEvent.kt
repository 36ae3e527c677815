// Stand-in for the Urban Airship SDK (see UAirship): custom events, recorded by the SDK's analytics.
package com.urbanairship.analytics

import com.urbanairship.UAirship

class CustomEvent private constructor(val eventName: String, val properties: Map<String, String>) {

    /**
     * The event is only kept in memory for this process, whereas Airship's track also queues it
     * for upload.
     */
    fun track() = UAirship.shared().analytics.addEvent(this)

    class Builder internal constructor(private val eventName: String) {
        private val properties = linkedMapOf<String, String>()

        fun addProperty(name: String, value: String): Builder = apply { properties[name] = value }

        fun build() = CustomEvent(eventName, properties.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder(eventName: String) = Builder(eventName)
    }
}

class Analytics {
    private val recorded = mutableListOf<CustomEvent>()

    val events: List<CustomEvent> get() = synchronized(recorded) { recorded.toList() }

    fun addEvent(event: CustomEvent) = synchronized(recorded) { recorded += event }
}
