package com.quanoza.tabwidget;

import android.view.View;

import com.quanoza.tabwidget.view.TabHostView;
import com.quanoza.tabwidget.view.TabViewConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of tabs and the content of the selected one, laid out as its {@link TabViewConfig} says. Tabs keep the
 * order they are added in.
 */
public class TabHost {
   public enum Orientation { TOP, BOTTOM }

   private final TabViewConfig config;
   private final List<Tab> tabs = new ArrayList<>();
   private TabHostView view;
   private Tab selectedTab;

   public TabHost(TabViewConfig config) {
      this.config = config;
   }

   public void addTab(Tab tab) {
      tab.parentTabHost = this;
      tabs.add(tab);
      if (view != null) view.addTab(tab);
   }

   /** The tab at this index, or null. */
   public Tab getTab(int index) {
      return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
   }

   /** The tab with this tag, or null. */
   public Tab getTab(String tabTag) {
      for (Tab tab : tabs) {
         if (tab.tabTag != null && tab.tabTag.equals(tabTag)) return tab;
      }
      return null;
   }

   public Tab getSelectedTab() {
      return selectedTab;
   }

   /** The view of the bar and content, made on the first call. */
   public View render() {
      if (view == null) {
         view = new TabHostView(config);
         for (Tab tab : tabs) view.addTab(tab);
         if (selectedTab != null) view.showSelected(selectedTab, selectedTab.getOrCreateView());
      }
      return view;
   }

   void selectTab(Tab tab) {
      View content = tab.getOrCreateView();
      if (!tab.onSelect()) return;
      selectedTab = tab;
      if (view != null) view.showSelected(tab, content);
   }

   public void scrollToTab(Tab tab, boolean smooth) {
      if (view != null) view.scrollToTab(tab, smooth);
   }

   /**
    * Shows the promotion (an advertising banner) of the selected tab. Promotions are ads, and no ad is served,
    * so nothing is shown.
    */
   public void showPromo(String url) { }
}
