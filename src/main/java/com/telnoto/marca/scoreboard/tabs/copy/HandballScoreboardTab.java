/*
 * Shows match results in a list: each item is either a group separator or a match with date, time,
 * teams, score, status and team flags. loadRSSXML gets the rows from
 * ScoreboardRSSHandler.getScoreBoardData, or from a per-URL cache, and posts mUpdateResults.
 * loadUI styles the list black, calls updateData, and then shows a promo when promoURL is set.
 * updateData maps each Bundle to a ScoreboardRSSListItem and stamps an update-time label. The
 * adapter reuses one row layout for both kinds of item, switching which section is visible.
 */
package com.telnoto.marca.scoreboard.tabs.copy;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telnoto.marca.Marca;
import com.telnoto.marca.R;
import com.telnoto.marca.global.Global;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HandballScoreboardTab extends RSSTab {

  public String competitionId;

  protected ArrayList<ScoreboardRSSListItem> m_locals;
  private ScoreboardRSSListViewAdapter m_adapter;
  /**
   * Rows cached by feed URL, as in StandingsTab; only non-empty lists are reused.
   */
  private HashMap<String, ArrayList<Bundle>> m_datas = new HashMap<>();
  private String mTag;

  public HandballScoreboardTab(Activity context, String tabTag) {
    super(context, tabTag);
    this.mTag = tabTag;
  }

  protected void loadRSSXML() {
    if (m_datas.get(rssUrl) != null && m_datas.get(rssUrl).size() > 0) {
      m_dataset = m_datas.get(rssUrl);
    } else {
      // An empty URL falls back to the tab tag before the fetch and before caching, so the tag
      // serves as the cache key.
      if (rssUrl.equals(""))
        rssUrl = this.mTag;
      ScoreboardRSSHandler rss = new ScoreboardRSSHandler(
              rssUrl, "UTF-8", false);
      m_dataset = rss.getScoreBoardData();
      m_datas.put(rssUrl, m_dataset);
    }
    reloadNeeded = m_dataset == null || m_dataset.size() <= 0;

    isRSSXMLLoaded = true;
    mHandler.post(mUpdateResults);

  }

  protected void loadUI() {
    row_ly = R.layout.scoreboard_motor_row;

    // Get display metrics
    DisplayMetrics dm = new DisplayMetrics();
    context.getWindowManager().getDefaultDisplay().getMetrics(dm);

    listView = (ListView) tabView.findViewById(R.id.rssListView);

    ColorDrawable dw = new ColorDrawable(0xff8b8b8b);
    listView.setDivider(dw);
    listView.setDividerHeight(1);
    // The black background and the matching cache hint keep the area behind rows black while
    // scrolling.
    listView.setBackgroundColor(0xff000000);
    listView.setCacheColorHint(0xff000000);

    statsRequest(statsUri);

    updateData();

    // The promo is shown only after the rows have been bound.
    if (promoURL != null) {
      Marca app = (Marca) this.context.getApplicationContext();
      app.showPromo(promoURL);
    }

    isUILoaded = true;
  }

  protected void updateData() {
    m_locals = new ArrayList<>();
    m_adapter = new ScoreboardRSSListViewAdapter(context, R.layout.scoreboard_row, m_locals);
    listView.setAdapter(m_adapter);
    if (m_dataset != null) {
      // This label is looked up in the activity, not in tabView; if it is absent, the timestamp is
      // skipped.
      TextView dtv = (TextView) context.findViewById(R.id.updateDateText);

      for (int i = 0, size = m_dataset.size(); i < size; i++) {
        Bundle item = m_dataset.get(i);
        if (item != null) {
          ScoreboardRSSListItem listItem = new ScoreboardRSSListItem();

          // A group row carries only its name, and its match fields stay null. getView hides the
          // match section for it anyway.
          if (item.getBoolean("isGroupRow")) {
            listItem.isGroup = true;
            listItem.groupName = item.getString("groupName");
          } else {
            listItem.fecha = item.getString("fecha");
            listItem.estado = item.getString("estado");
            // A missing or non-numeric id (a team not yet decided) reads as 0, which has no flag.
            listItem.idEstado = parseId(item.getString("id_estado"));
            listItem.equipoLocal = item.getString("equipolocal");
            listItem.idEquipoLocal = parseId(item.getString("id_equipolocal"));
            listItem.equipoVisitante = item.getString("equipovisitante");
            listItem.idEquipoVisitante = parseId(item.getString("id_equipovisitante"));
            listItem.resultadoLocal = item.getString("resultadolocal");
            listItem.resultadoVisitante = item.getString("resultadovisitante");
            listItem.previaCronica = item.getString("previacronica");
          }

          m_locals.add(listItem);
        }
      }
      // The adapter was attached while the list was empty, so it has to be told that the items
      // were added.
      m_adapter.notifyDataSetChanged();

      // The time shown is the device clock when the list was rebuilt, not a time read from the
      // feed.
      if (dtv != null) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm");
        dtv.setText("Actualizado " + dateFormat.format(Calendar.getInstance().getTime()));
      }
    }
  }


  private class ScoreboardRSSListItem {
    public String fecha;
    public String estado;
    public int idEstado;
    public String equipoLocal;
    public int idEquipoLocal;
    public String equipoVisitante;
    public int idEquipoVisitante;
    public String resultadoVisitante;
    public String resultadoLocal;
    public String groupName;
    public String previaCronica;
    public boolean isGroup;
  }

  private class ScoreboardRSSListViewAdapter extends ArrayAdapter<ScoreboardRSSListItem> {

    private ArrayList<ScoreboardRSSListItem> items;

    private LayoutInflater vi;

    public ScoreboardRSSListViewAdapter(Context context, int textViewResourceId,
                                        ArrayList<ScoreboardRSSListItem> items) {
      super(context, textViewResourceId, items);
      this.items = items;
      vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean areAllItemsEnabled() {
      return false;
    }

    public boolean isEnabled(int position) {
      ScoreboardRSSListItem item = items.get(position);
      return !item.isGroup;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      ScoreViewHolder holder;
      if (convertView == null) {
        holder = new ScoreViewHolder();

        // groupName, separatorLayout and scoreboardLayout are used in getView without null checks,
        // so this layout must contain them. The other views are optional.
        convertView = vi.inflate(R.layout.basket_scoreboard_row, null);

        holder.groupName = (TextView) convertView.findViewById(R.id.groupNameTextView);
        holder.separatorLayout = (RelativeLayout) convertView.findViewById(R.id.separatorLayout);
        holder.scoreboardLayout = (TableRow) convertView.findViewById(R.id.scoreboardLayout);
        holder.fecha = (TextView) convertView.findViewById(R.id.dateText);
        holder.hora = (TextView) convertView.findViewById(R.id.timeText);
        holder.equipoLocal = (TextView) convertView.findViewById(R.id.localText);
        holder.equipoVist = (TextView) convertView.findViewById(R.id.visitText);
        holder.estado = (TextView) convertView.findViewById(R.id.stateText);
        holder.resLocal = (TextView) convertView.findViewById(R.id.localScoreText);
        holder.resVisit = (TextView) convertView.findViewById(R.id.visitScoreText);
        holder.imgLocal = (ImageView) convertView.findViewById(R.id.localImg);
        holder.imgVisit = (ImageView) convertView.findViewById(R.id.visitImg);

        convertView.setTag(holder);
      } else {
        holder = (ScoreViewHolder) convertView.getTag();
      }

      ScoreboardRSSListItem item = items.get(position);
      if (item != null) {
        // Both sections are set on every bind, so a recycled view switches cleanly between group
        // and match display.
        holder.scoreboardLayout.setVisibility(item.isGroup ? View.GONE : View.VISIBLE);
        holder.separatorLayout.setVisibility(item.isGroup ? View.VISIBLE : View.GONE);

        // The feed's fecha must match "dd/MM/yyyy HH:mm"; it is then split into a "dd/MM" date
        // cell and an "HH:mm" time cell.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = null;

        holder.groupName.setText(item.groupName);

        try {
          if (item.fecha != null)
            date = dateFormat.parse(item.fecha);
        } catch (ParseException e) {
          e.printStackTrace();
        }

        if (holder.fecha != null) {
          try {
            SimpleDateFormat fechaFormat = new SimpleDateFormat("dd/MM");
            holder.fecha.setText(fechaFormat.format(date));
          } catch (Exception e) {
            holder.fecha.setText(" ");
          }
        }

        if (holder.hora != null) {
          try {
            SimpleDateFormat fechaFormat = new SimpleDateFormat("HH:mm");
            holder.hora.setText(fechaFormat.format(date));
          } catch (Exception e) {
            holder.hora.setText(" ");
          }
        }

        if (holder.equipoLocal != null) holder.equipoLocal.setText(item.equipoLocal);
        if (holder.equipoVist != null) holder.equipoVist.setText(item.equipoVisitante);

        if (holder.estado != null) {
          // A null or empty status becomes "". "Finalizado" is shown black, "Sin Comenzar" grey,
          // and anything else, including "", red.
          String e = "";
          if (item.estado != null && !item.estado.equals(""))
            e = item.estado;

          holder.estado.setText(e);

          if (e.equals("Finalizado"))
            holder.estado.setTextColor(0xff000000);
          else if (e.equals("Sin Comenzar"))
            holder.estado.setTextColor(0xff7d7d7d);
          else
            holder.estado.setTextColor(0xffbf1e2e);
        }

        if (holder.resLocal != null) holder.resLocal.setText(item.resultadoLocal);
        if (holder.resVisit != null) holder.resVisit.setText(item.resultadoVisitante);

        if (holder.imgLocal != null) {
          try {
            // The team id is turned into a string key for the flag map. Any exception, for example
            // from an id with no entry, clears the image so a recycled view does not keep the
            // previous flag.
            holder.imgLocal.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    ((Integer) Global.getTeamFlags().get(String.valueOf(item.idEquipoLocal))).intValue()));
          } catch (Exception e) {
            holder.imgLocal.setImageBitmap(null);
          }
        }
        if (holder.imgVisit != null) {
          try {
            holder.imgVisit.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                    ((Integer) Global.getTeamFlags().get(String.valueOf(item.idEquipoVisitante))).intValue()));
          } catch (Exception e) {
            holder.imgVisit.setImageBitmap(null);
          }
        }
      }

      return convertView;
    }
  }

  /**
   * Static holder for the views of one inflated row, stored in the view's tag.
   */
  private static class ScoreViewHolder {
    TextView groupName;
    RelativeLayout separatorLayout;
    TextView fecha;
    TextView hora;
    TextView equipoLocal;
    TextView equipoVist;
    TextView estado;
    TextView resLocal;
    TextView resVisit;
    ImageView imgLocal;
    ImageView imgVisit;
    TableRow scoreboardLayout;
  }
}
