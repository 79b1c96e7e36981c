/*
 * Fetches one stored item from DatabaseNoticias by the id passed to the constructor and returns it
 * as a CMSItem for a listener. doInBackground gathers two notice JSON rule strings and the two
 * UEMaster atom flags, opens the database, calls getFavItem and closes it. onPostExecute passes
 * the result, possibly null, to this class's own nested OnFavoritesClick, which is a distinct type
 * from any same-named nested interface in another class.
 */
package com.telnoto.marca.asyncs.savednews

import android.content.Context
import com.telnoto.marca.data.database.favoritos.DatabaseNoticias
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.application.UECoreApplication
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

/**
 * Tarea que obtiene un CMSItem de los favoritos para abrir dicho detalle al hacer click
 * sobre uno de los favoritos.
 */
class SavedNewsClickTask(
  private val mListener: OnFavoritesClick, private val mFavItemId: String
) : CoroutinesTask<Context?, Void?, CMSItem?>("TaskGetFavoriteTask") {

  override fun doInBackground(vararg params: Context?): CMSItem? {
    val ctx: Context? = params[0]
    val noticias: DatabaseNoticias = DatabaseNoticias(ctx)
    val jsonRules: String = UECoreApplication.getInstance().getNoticeJsonRules(ctx, false)
    val jsonRulesRelateds: String =
      UECoreApplication.getInstance().getNoticeJsonRules(ctx, true)
    noticias.open()
    val item: CMSItem? = noticias.getFavItem(
      mFavItemId, jsonRules, jsonRulesRelateds, UEMaster.isUseAtomos(
        ctx
      ), UEMaster.isUseAtomosAds(ctx)
    )
    noticias.close()
    return item
  }

  override fun onPostExecute(item: CMSItem?) {
    this.mListener.onClickPostExecute(item)
  }

  interface OnFavoritesClick {
    fun onClickPostExecute(item: CMSItem?)
  }

  companion object {
    private const val TAG: String = "TaskGetFavoriteTask"
  }
}
