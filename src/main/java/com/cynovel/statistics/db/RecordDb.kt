/*
 * Room database holding only the record table at schema version 1.
 */
package com.cynovel.statistics.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [RecordModel::class], version = 1)
abstract class RecordDb : RoomDatabase() {

    abstract fun recordDao(): RecordDao
}
