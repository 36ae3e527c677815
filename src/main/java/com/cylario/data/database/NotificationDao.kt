/*
 * Room access to the push-topic table: observing it, counting its rows, inserting in bulk, and
 * switching one topic by type.
 */
package com.cylario.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cylario.data.database.entities.NotificationData
import io.reactivex.Flowable

@Dao
interface NotificationDao {
    /**
     * Emits the whole table again after every change.
     */
    @Query("SELECT * FROM notification")
    fun observeAll(): Flowable<List<NotificationData>>

    /**
     * Synchronous, so it must run off the main thread, which Room enforces by default.
     */
    @Query("SELECT COUNT(*) FROM notification")
    fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notifications: List<NotificationData>)

    /**
     * type is the primary key, so at most one row changes; an unknown type changes none.
     */
    @Query("UPDATE notification SET isEnabled = :isEnabled WHERE type = :type")
    fun setEnabled(type: String, isEnabled: Boolean)
}
