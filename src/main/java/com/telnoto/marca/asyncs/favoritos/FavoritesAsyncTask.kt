/*
 * Loads the favourites list from the local DatabaseNoticias store and hands it to
 * OnGetFavoritesAsyncListener. A null context skips the database and yields null.
 */
package com.telnoto.marca.asyncs.favoritos

import android.content.Context
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

class FavoritesAsyncTask(private val mListener: OnGetFavoritesAsyncListener) :
    CoroutinesTask<Context?, Void?, CMSList?>("FavoriteAsync") {
  override fun doInBackground(vararg params: Context?): CMSList? {
    val ctx: Context? = params[0]
    if (ctx != null) {
      val bd: DatabaseNoticias = DatabaseNoticias(ctx)
      bd.open()
      // The finally block closes the database after getFavList returns or throws, so the open
      // connection never outlives this call.
      try {
        return DatabaseNoticias.getFavList(bd)
      } finally {
        bd.close()
      }
    }
    return null
  }

  override fun onPostExecute(result: CMSList?) {
    mListener.onFinishGetFavorites(result)
  }

  interface OnGetFavoritesAsyncListener {
    fun onFinishGetFavorites(cmsList: CMSList?)
  }
}
