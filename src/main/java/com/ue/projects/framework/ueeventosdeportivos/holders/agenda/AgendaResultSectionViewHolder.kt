/*
 * Binds an agenda section header row with an optional sport label and divider, a competition title
 * and a competition icon. The icon URL is built from the competition id and the current light or
 * dark mode, then loaded through the shared connections interface. If that load reports failure, a
 * second URL chosen by competition type is loaded into the same view. Holders are created through
 * onCreate, which inflates the section layout.
 */
package com.ue.projects.framework.ueeventosdeportivos.holders.agenda

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.ueeventosdeportivos.R
import com.ue.projects.framework.ueeventosdeportivos.UEDeportivosManager
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.listeners.ResultListener
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil

class AgendaResultSectionViewHolder internal constructor(itemView:View): RecyclerView.ViewHolder(itemView){

  /**
   * The views are nullable because findViewById returns null for an id missing from the layout,
   * and every use below is null-safe.
   */
  private val lbCompetition: TextView? = itemView.findViewById(R.id.results_agenda_item_header)
  private val viewDivider : View? = itemView.findViewById(R.id.results_agenda_item_header_divider)
  private val lbSport: TextView? = itemView.findViewById(R.id.results_agenda_item_header_sport)
  private val imgCompetition: ImageView? = itemView.findViewById(R.id.results_agenda_item_header_img)

  fun onBind(iconID : String?, sport: String?, txtCompetition: String?){
    // A null or empty sport hides both the label and the divider, so the divider only shows next
    // to a sport.
    if (sport != null && !sport.isEmpty()) {
      lbSport?.text = sport
      lbSport?.visibility = View.VISIBLE
      viewDivider?.visibility = View.VISIBLE
    }else{
      lbSport?.visibility = View.GONE
      viewDivider?.visibility = View.GONE
    }
    // A null title becomes empty text, so a recycled row does not keep the previous title.
    lbCompetition?.text = txtCompetition ?:""
    imgCompetition?.let {competitionImg->
      if (iconID != null && !iconID.isEmpty()) {
        putDrawableStart(competitionImg, iconID)
      } else {
        // Clearing the drawable stops a recycled holder from showing the previous row's icon.
        competitionImg.setImageDrawable(null)
      }
    }

  }


  fun loadImage(imgView: ImageView, competitionID: String){
    putDrawableStart(imgView,competitionID)
  }

  private fun putDrawableStart(imgView: ImageView, competitionID: String){
    try {

      // competitionIconUrl gets both the raw id and the default URL built by getImageUrl.
      val url2 = UEDeportivosUtil.competitionIconUrl(imgView.context, competitionID, getImageUrl(imgView.context, competitionID))
      UEDeportivosManager.instance?.connectionsDataInterface?.loadImage(url2,imgView){ view, result ->
        // On failure, fall back to the generic competition image
        if(view != null && result==ResultListener.LoadResult.RESULT_FAIL ){
          val urlBU = UEDeportivosUtil.getUrlByApiOrType(imgView.context, null , TypeSportsItem.COMPETITION)
          UEDeportivosManager.instance?.connectionsDataInterface?.loadImage(urlBU,view){_,_->
          }
        }else{
          view?.visibility = View.VISIBLE
        }
      }
    }catch (e:Exception){
      // Any exception while building the URL or starting the load is only printed, and the image
      // view is left as it was.
      e.printStackTrace()
    }
  }

  private fun getImageUrl(context: Context, apiID: String): String{
    // Only UI_MODE_NIGHT_YES selects "dm"; night-off and undefined modes both fall to "lm".
    val typeIMG = when(context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK){
      Configuration.UI_MODE_NIGHT_YES->"dm"
      else->"lm"

    }
    var apiID_tmp = apiID
    try {
      if(apiID_tmp.contains("_")) {
        // An id containing underscores keeps only the part after the first one, for example
        // "abc_123_x" becomes "123".
        apiID_tmp = apiID_tmp.split("_")[1]
      }
    }catch (e:Exception){}
    return context.getString(R.string.url_competition,typeIMG,apiID_tmp)
  }

  companion object {
    @JvmStatic
    fun onCreate(viewGroup: ViewGroup): AgendaResultSectionViewHolder {
      // attachToRoot is false because the RecyclerView attaches the row itself.
      val view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.resultados_agenda_section, viewGroup, false)
      return AgendaResultSectionViewHolder(view)
    }
  }
}
