/*
 * Room access to the device's man-of-the-match vote, one row per match.
 */
package com.cylario.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cylario.data.database.entities.ManOfMatchData
import io.reactivex.Flowable

@Dao
interface ManOfMatchDao {
    /**
     * matchId is the primary key, so a second vote for the same match replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: ManOfMatchData)

    /**
     * The list holds at most one row, and an empty list means no vote is stored; it emits again on
     * each change to the table.
     */
    @Query("SELECT * FROM man_of_match WHERE matchId = :matchId")
    fun get(matchId: String): Flowable<List<ManOfMatchData>>
}
