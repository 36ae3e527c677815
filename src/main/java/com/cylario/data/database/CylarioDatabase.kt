/*
 * Room database of the device's man-of-the-match votes and push-topic switches.
 */
package com.cylario.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.cylario.data.database.entities.ManOfMatchData
import com.cylario.data.database.entities.NotificationData

/**
 * Changing either entity needs a new version and a migration; without one, Room throws when it
 * opens an older file.
 */
@Database(entities = [ManOfMatchData::class, NotificationData::class], version = 1, exportSchema = false)
abstract class CylarioDatabase : RoomDatabase() {
    abstract fun manOfMatchDao(): ManOfMatchDao
    abstract fun notificationDao(): NotificationDao
}
