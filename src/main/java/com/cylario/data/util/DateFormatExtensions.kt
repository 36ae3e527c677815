/*
 * Parses text with this format, returning null instead of throwing.
 */
package com.cylario.data.util

import java.text.DateFormat
import java.util.Date

fun DateFormat.parseDateOrNull(text: String?): Date? = try {
    parse(text)
} catch (e: Exception) {
    null
}
