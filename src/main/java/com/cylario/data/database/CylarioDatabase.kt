package com.cylario.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.cylario.data.database.entities.ManOfMatchData

@Database(entities = [ManOfMatchData::class], version = 1, exportSchema = false)
abstract class CylarioDatabase : RoomDatabase() {
    abstract fun manOfMatchDao(): ManOfMatchDao
}
