/*
 * Room data-access interface for the record table: read all rows, insert one, count them, and
 * delete either every row or a given list.
 */
package com.cynovel.statistics.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface RecordDao {

    @Query("select * from record")
    fun getAll(): List<RecordModel>

    @Insert
    fun insert(record: RecordModel)

    @Query("select count(*) from record")
    fun count(): Int

    @Query("delete from record")
    fun deleteAll()

    /**
     * Rows are matched by primary key, so each model passed in needs the id it was stored with.
     */
    @Delete
    fun delete(records: List<RecordModel>)

}
