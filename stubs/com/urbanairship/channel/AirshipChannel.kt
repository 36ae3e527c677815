// Stand-in for the Urban Airship SDK (see UAirship): the device's channel and its tags.
package com.urbanairship.channel

class AirshipChannel {
    private val tagSet = mutableSetOf<String>()

    val tags: Set<String> get() = synchronized(tagSet) { tagSet.toSet() }

    /** Edits take effect once applied. */
    fun editTags(): TagEditor = TagEditor { added, removed ->
        synchronized(tagSet) {
            tagSet.removeAll(removed)
            tagSet.addAll(added)
        }
    }
}

class TagEditor internal constructor(private val onApply: (Set<String>, Set<String>) -> Unit) {
    private val added = mutableSetOf<String>()
    private val removed = mutableSetOf<String>()

    fun addTag(tag: String): TagEditor = apply { added += tag; removed -= tag }

    fun removeTag(tag: String): TagEditor = apply { removed += tag; added -= tag }

    fun apply() = onApply(added.toSet(), removed.toSet())
}
