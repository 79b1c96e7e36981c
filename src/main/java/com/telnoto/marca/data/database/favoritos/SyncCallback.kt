/*
 * Single-method callback that a caller implements to be told a sync has finished.
 */
package com.telnoto.marca.data.database.favoritos

interface SyncCallback {
    fun onSyncFinished()
}
