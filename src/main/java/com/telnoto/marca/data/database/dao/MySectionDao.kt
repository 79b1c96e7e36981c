/*
 * Declares the Room queries on the my_sections table. They list rows in position order, find or
 * delete rows by a url pattern, insert rows, count them, and read or rewrite position values.
 * getLastPosition and setPosition together let callers read and change the order that getAll
 * returns.
 */
package com.telnoto.marca.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.telnoto.marca.data.database.entity.MySection

@Dao
interface MySectionDao {
    @Query("SELECT * FROM my_sections ORDER BY position ASC")
    fun getAll(): List<MySection>

    @Query("SELECT * FROM my_sections WHERE idSection IN (:sectionsIDs)")
    fun loadAllByIds(sectionsIDs: List<Int>): List<MySection>

    /**
     * LIKE makes % and _ in strUrl act as wildcards, and SQLite matches ASCII letters
     * case-insensitively; only the first match is returned, or null if none.
     */
    @Query("SELECT * FROM my_sections WHERE url LIKE :strUrl LIMIT 1")
    fun findByUrl(strUrl: String): MySection?

    @Insert
    fun insertAll(sections: List<MySection>)

    @Insert
    fun insert(sections: MySection)

    /**
     * Removes every row whose url matches the LIKE pattern, not just the first one as findByUrl
     * returns.
     */
    @Query("DELETE FROM my_sections WHERE url LIKE :strUrl")
    fun deleteBySectionUrl(strUrl: String)

    @Delete
    fun delete(section: MySection)

    @Query("SELECT COUNT(*) FROM my_sections")
    fun count(): Int

    /**
     * MAX over an empty table gives NULL, which is why the return type is nullable.
     */
    @Query("SELECT MAX(position) FROM my_sections")
    fun getLastPosition(): Int?

    @Query("UPDATE my_sections SET position = :endPosition WHERE idSection = :id")
    fun setPosition(id: Int, endPosition: Int)
}
