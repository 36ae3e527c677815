/*
 * Checks small helpers under Robolectric's application context: the OkHttp cache builder
 * extension, date parsing that returns null on failure, and the version code read from the app's
 * package.
 */
package com.cylario.data.util

import com.cylario.core.utils.getVersionCode
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theHttpCacheTakesItsFolderAndSize() {
        // The size is given in megabytes and stored in bytes: 2 becomes 2 × 1024 × 1024 =
        // 2,097,152. The cache folder is named under the app's cache directory.
        val cache = OkHttpClient.Builder().createCache(context, sizeMb = 2)!!.build().cache!!
        assertEquals(File(context.cacheDir, "HttpCache") to 2L * 1024 * 1024, cache.directory to cache.maxSize())
    }

    @Test
    fun datesParseOrGiveNull() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        assertEquals(format.parse("2026-05-14"), format.parseDateOrNull("2026-05-14"))
        // Text that does not fit the pattern gives null instead of a thrown ParseException.
        assertNull(format.parseDateOrNull("14/05"))
        // A null input also gives null, so callers can pass an optional field straight through.
        assertNull(format.parseDateOrNull(null))
    }

    @Test
    fun theVersionCodeIsTheManifests() {
        assertEquals(1, context.getVersionCode())
    }
}
