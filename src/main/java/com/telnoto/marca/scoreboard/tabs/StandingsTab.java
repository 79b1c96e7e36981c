/*
 * Loads a competition's standings feed and shows it as a table of rows in a ListView. loadRSSXML
 * fetches the rows as Bundles through ScoreboardRSSHandler, or reuses the ones already cached for
 * the same URL, then sets the load flags and posts mUpdateResults to mHandler. loadUI styles the
 * list and calls updateData, which turns each Bundle into a StandingsRSSListItem backed by the
 * adapter. Items marked isGroup act as column headers: they are drawn on a dark background with
 * white text and cannot be selected.
 */
package com.telnoto.marca.scoreboard.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.rss.RSSTab;
import com.telnoto.marca.rss.ScoreboardRSSHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class StandingsTab extends RSSTab {

  public String competitionId;
  /**
   * Layout that getView inflates for every row, so it must be set before the list is first drawn;
   * the layout id passed to the adapter constructor is not the one used for rows.
   */
  public int rowLayoutId;
  /**
   * Passed to the feed handler, and also decides whether updateData adds its single top header,
   * because in grouped mode each group row brings its own column labels.
   */
  public boolean isGrouped = false;

  protected ArrayList<StandingsRSSListItem> m_locals;
  protected StandingsRSSListViewAdapter m_adapter;
  /**
   * When non-null it labels the top header row, upper-cased; otherwise that row's name is a single
   * space.
   */
  protected String jornada;
  /**
   * Per-instance cache of parsed rows keyed by feed URL; only a non-empty list counts as a hit, so
   * a null or empty result is fetched again on the next call.
   */
  protected HashMap<String, ArrayList<Bundle>> m_datas = new HashMap<String, ArrayList<Bundle>>();
  protected String mTag;

  public StandingsTab(Activity context, String tabTag) {
    super(context, tabTag);
    this.mTag = tabTag;
  }

  protected void loadRSSXML() {
    if (m_datas.get(rssUrl) != null && m_datas.get(rssUrl).size() > 0) {
      m_dataset = m_datas.get(rssUrl);
    } else {
      // An empty URL falls back to the tab tag, and this happens before the fetch so the cache key
      // is the URL actually requested.
      if (rssUrl.equals(""))
        rssUrl = this.mTag;
      ScoreboardRSSHandler rss = new ScoreboardRSSHandler(rssUrl, "UTF-8",
              isGrouped);
      m_dataset = rss.getStandingsData();
      m_datas.put(rssUrl, m_dataset);
    }
    // reloadNeeded is true when nothing usable came back, for example a null dataset or a list of
    // size 0.
    reloadNeeded = m_dataset == null || m_dataset.size() <= 0;

    isRSSXMLLoaded = true;
    // The list is never touched here; the update is posted to mHandler and runs on that handler's
    // thread.
    mHandler.post(mUpdateResults);
  }

  protected void loadUI() {

    listView = (ListView) this.tabView.findViewById(R.id.rssListView);

    ColorDrawable dw = new ColorDrawable(0xffaaaaaa);
    listView.setDivider(dw);
    listView.setDividerHeight(1);
    // A cache colour hint of 0 (transparent) stops the list from painting a solid colour behind
    // rows while scrolling.
    listView.setCacheColorHint(0);

    statsRequest(statsUri);

    updateData();
    isUILoaded = true;
  }

  protected void updateData() {
    // Each call builds a new list and adapter, so earlier rows are replaced rather than merged.
    m_locals = new ArrayList<StandingsRSSListItem>();
    m_adapter = new StandingsRSSListViewAdapter(context, R.layout.basket_standings_row, m_locals);
    listView.setAdapter(m_adapter);
    if (m_dataset != null) {
      StandingsRSSListItem headerItem = new StandingsRSSListItem();
      if (jornada != null)
        headerItem.name = "JORNADA " + jornada.toUpperCase();
      else
        headerItem.name = " ";

      headerItem.isGroup = true;
      headerItem.rank = " ";
      headerItem.points = "Pts";
      headerItem.played = "PJ";
      headerItem.won = "PG";
      headerItem.lost = "PP";
      headerItem.drawn = "PE";
      headerItem.goals_scored = "F";
      headerItem.goals_conceded = "C";
      // Ungrouped tables get one header at position 0; grouped tables rely on the header rows that
      // come from the feed.
      if (!isGrouped)
        m_locals.add(headerItem);
      for (int i = 0, size = m_dataset.size(); i < size; i++) {
        Bundle item = m_dataset.get(i);
        // Null Bundles are skipped, so list positions can fall behind dataset indices.
        if (item != null) {
          StandingsRSSListItem rowItem = new StandingsRSSListItem();

          // A group row shows the group name plus the same column labels as the top header, and
          // isGroup makes it non-selectable.
          if (item.getBoolean("isGroupRow")) {
            rowItem.name = item.getString("groupName");
            rowItem.rank = " ";
            rowItem.points = "Pts";
            rowItem.played = "PJ";
            rowItem.won = "PG";
            rowItem.lost = "PP";
            rowItem.drawn = "PE";
            rowItem.goals_scored = "F";
            rowItem.goals_conceded = "C";
            rowItem.isGroup = true;
          } else {
            rowItem.name = item.getString("name");
            rowItem.rank = item.getString("rank");
            rowItem.points = item.getString("points");
            rowItem.played = item.getString("played");
            rowItem.won = item.getString("won");
            rowItem.lost = item.getString("lost");
            rowItem.drawn = item.getString("drawn");
            rowItem.goals_scored = item.getString("goals_scored");
            rowItem.goals_conceded = item.getString("goals_conceded");
          }
          m_locals.add(rowItem);
        }
      }
    }
  }

  protected class StandingsRSSListItem {
    public String name;
    public String rank;
    public String points;
    public String played;
    public String won;
    public String lost;
    public String drawn;
    public String goals_scored;
    public String goals_conceded;
    public boolean isGroup;

  }

  protected class StandingsRSSListViewAdapter extends ArrayAdapter<StandingsRSSListItem> {

    private ArrayList<StandingsRSSListItem> items;

    private LayoutInflater vi;

    public StandingsRSSListViewAdapter(Context context, int textViewResourceId,
                                       ArrayList<StandingsRSSListItem> items) {
      super(context, textViewResourceId, items);

      this.items = items;

      vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returning false makes the ListView ask isEnabled for each position, which disables the
     * header rows.
     */
    public boolean areAllItemsEnabled() {
      return false;
    }

    public boolean isEnabled(int position) {
      StandingsRSSListItem item = items.get(position);
      return !item.isGroup;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      StandingsViewHolder holder;
      // View holder pattern: lookups run once per inflated view and are cached in its tag, so
      // recycled views skip findViewById.
      if (convertView == null) {
        convertView = vi.inflate(rowLayoutId, null);
        holder = new StandingsViewHolder();

        holder.name = (TextView) convertView.findViewById(R.id.teamNameText);
        holder.rank = (TextView) convertView.findViewById(R.id.rankText);
        holder.points = (TextView) convertView.findViewById(R.id.pointsText);
        holder.played = (TextView) convertView.findViewById(R.id.playedText);
        holder.won = (TextView) convertView.findViewById(R.id.matchWonText);
        holder.lost = (TextView) convertView.findViewById(R.id.matchLostText);
        holder.drawn = (TextView) convertView.findViewById(R.id.matchDrawText);
        holder.goals_scored = (TextView) convertView
                .findViewById(R.id.goalsScoredText);
        holder.goals_conceded = (TextView) convertView
                .findViewById(R.id.goalsConcededText);

        convertView.setTag(holder);
      } else {
        holder = (StandingsViewHolder) convertView.getTag();
      }

      StandingsRSSListItem item = items.get(position);
      if (item != null) {
        // Header rows get white text on dark grey. Data rows get black text unless their
        // background is opaque black; because getColorFromPosition returns white, they end up with
        // black text.
        int fontColor = 0xff000000;
        if (item.isGroup) {
          convertView.setBackgroundColor(0xff555555);
          fontColor = 0xffffffff;
        } else {
          int backgroundColor = getColorFromPosition(position);
          if (backgroundColor == 0xff000000)
            fontColor = 0xffffffff;
          convertView.setBackgroundColor(backgroundColor);
        }

        if (holder.name != null) {
          holder.name.setText(item.name);
          holder.name.setTextColor(fontColor);
        }

        if (holder.rank != null) {
          holder.rank.setText(item.rank);
          holder.rank.setTextColor(fontColor);
        }

        if (holder.points != null) {
          holder.points.setText(item.points);
          holder.points.setTextColor(fontColor);
          // The points column gets a translucent grey overlay on every row, headers included.
          holder.points.setBackgroundColor(0x77aaaaaa);
        }

        if (holder.played != null) {
          holder.played.setText(item.played);
          holder.played.setTextColor(fontColor);
        }

        if (holder.won != null) {
          holder.won.setText(item.won);
          holder.won.setTextColor(fontColor);
        }
        if (holder.lost != null) {
          holder.lost.setText(item.lost);
          holder.lost.setTextColor(fontColor);
        }
        if (holder.drawn != null) {
          holder.drawn.setText(item.drawn);
          holder.drawn.setTextColor(fontColor);
        }
        if (holder.goals_scored != null) {
          holder.goals_scored.setText(item.goals_scored);
          holder.goals_scored.setTextColor(fontColor);
        }
        if (holder.goals_conceded != null) {
          holder.goals_conceded.setText(item.goals_conceded);
          holder.goals_conceded.setTextColor(fontColor);
        }
      }

      return convertView;
    }

    /**
     * Position is ignored; the black-background branch in getView is reached only if this returns
     * 0xff000000.
     */
    private int getColorFromPosition(int position) {
      // All rows share a white background
      return 0xffffffff;
    }
  }

  /**
   * Static, so holders keep no reference to the enclosing tab.
   */
  protected static class StandingsViewHolder {
    TextView name;
    TextView rank;
    TextView points;
    TextView played;
    TextView won;
    TextView lost;
    TextView drawn;
    TextView goals_scored;
    TextView goals_conceded;
  }
}
