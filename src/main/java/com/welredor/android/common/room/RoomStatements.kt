/*
 * Runs raw SQL against a RoomDatabase with caller-supplied parameter binding and row mapping.
 * query reads all rows once; observe re-reads them after changes and emits each result on an
 * RxJava Flowable; execute runs one writing statement. Both reading paths go through readAll,
 * which prepares the statement, calls bind, then steps row by row, passing one reusable Row to
 * read.
 */
package com.welredor.android.common.room

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable

/** The statement helpers shared by the hand-written DAO implementations of WelredorDb. */
internal object RoomStatements {
    /**
     * Blocks the calling thread; the flags ask for a read-only connection outside a transaction,
     * and a query that matches nothing returns an empty list.
     */
    fun <T> query(db: RoomDatabase, sql: String, bind: (SQLiteStatement) -> Unit = {}, read: (Row) -> T): List<T> =
        performBlocking(db, true, false) { readAll(it, sql, bind, read) }

    /** Emits the query result now and again after each change of [tables]. */
    fun <T : Any> observe(db: RoomDatabase, tables: Array<String>, sql: String, bind: (SQLiteStatement) -> Unit = {}, read: (Row) -> T): Flowable<List<T>> =
        createFlow(db, false, tables) { readAll(it, sql, bind, read).toList() }.asFlowable()

    /**
     * read gets the same Row object for every step, so it must copy values out rather than keep
     * the Row. The finally closes the statement even when bind or read throws.
     */
    private fun <T> readAll(connection: SQLiteConnection, sql: String, bind: (SQLiteStatement) -> Unit, read: (Row) -> T): MutableList<T> {
        val statement = connection.prepare(sql)
        try {
            bind(statement)
            val row = Row(statement)
            val result = mutableListOf<T>()
            while (statement.step()) result.add(read(row))
            return result
        } finally {
            statement.close()
        }
    }

    /**
     * Runs on a writer connection inside a transaction and steps once, which is enough for INSERT,
     * UPDATE or DELETE; any rows a SELECT would produce are ignored.
     */
    fun execute(db: RoomDatabase, sql: String, bind: (SQLiteStatement) -> Unit = {}) {
        performBlocking(db, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                bind(statement)
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Writes SQL NULL for a null value, so nullable columns bind with one call; indexes are
     * 1-based, as in SQLite.
     */
    fun SQLiteStatement.bindNullableText(index: Int, value: String?) = if (value == null) bindNull(index) else bindText(index, value)

    fun SQLiteStatement.bindNullableLong(index: Int, value: Long?) = if (value == null) bindNull(index) else bindLong(index, value)

    /** Reads columns by name from the current row. */
    class Row(private val statement: SQLiteStatement) {
        // Column name to position, filled on the first lookup of each name and valid for every row
        // of the one statement this Row wraps.
        private val columns = mutableMapOf<String, Int>()

        // getColumnIndexOrThrow throws for a name the result set lacks, so a misspelled column
        // fails on the first read instead of reading another column.
        private fun index(name: String) = columns.getOrPut(name) { getColumnIndexOrThrow(statement, name) }

        fun text(name: String): String = statement.getText(index(name))

        fun textOrNull(name: String): String? = index(name).let { if (statement.isNull(it)) null else statement.getText(it) }

        fun long(name: String): Long = statement.getLong(index(name))

        fun longOrNull(name: String): Long? = index(name).let { if (statement.isNull(it)) null else statement.getLong(it) }

        fun double(name: String): Double = statement.getDouble(index(name))
    }
}
