/*
 * Reads the full favourites list from DatabaseNoticias and delivers it to a SavedTaskListener,
 * exposing isExecuting so callers can tell whether a run is in progress. doInBackground raises the
 * flag, then opens, reads and closes the database. onPostExecute lowers the flag before notifying
 * the listener.
 */
package com.telnoto.marca.asyncs.savednews

import android.content.Context
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

/**
 * Tarea para obtener todos los items de la BD local relativos a los favoritos.
 */
class SavedNewsTask(mListener: SavedTaskListener) :
  CoroutinesTask<Context?, Void?, CMSList?>("TaskGetCmsListFav") {
  /**
   * Becomes true when doInBackground starts and false when onPostExecute runs. Because it is
   * cleared before the listener call, a listener that checks it inside onPostExecute sees false.
   */
  var isExecuting: Boolean = false
  private val mListener: SavedTaskListener

  init {
    this.mListener = mListener
  }

  override fun doInBackground(vararg params: Context?): CMSList? {
    isExecuting = true
    val ctx: Context? = params[0]
    if (ctx != null) {
      val bd: DatabaseNoticias = DatabaseNoticias(ctx)
      bd.open()
      try {
        return DatabaseNoticias.getFavList(bd)
      } finally {
        bd.close()
      }
    }
    return null
  }

  override fun onPostExecute(cmsList: CMSList?) {
    isExecuting = false
    mListener.onPostExecute(cmsList)
  }

  interface SavedTaskListener {
    fun onPostExecute(cmsList: CMSList?)
  }

  companion object {
    private const val TAG: String = "TaskGetCmsListFav"
  }
}
