package com.cynovel.statistics.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * On insert, an id of 0 makes SQLite assign the next key.
 */
@Entity(tableName = "record")
data class RecordModel(
    @PrimaryKey(autoGenerate = true)
    var id: Long,

    @ColumnInfo()
    var content: String
)
