/*
 * Builds and updates the on-screen bar and content area of a TabHost. The constructor makes a bar
 * (header background, a button row that may sit in a horizontal scroll view, a glass overlay on
 * top) and a weighted content frame, ordered by the config's orientation. addTab appends one
 * button per tab and records it in tabButtons. showSelected swaps the content frame's child,
 * stores the selected tab and repaints every button; paint then picks each button's background and
 * icon from that stored tab.
 */
package com.quanoza.tabwidget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoza.tabwidget.Tab;
import com.quanoza.tabwidget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view of a {@link TabHost}: a bar of tab buttons (scrollable when the config enables it, over the header
 * background and under the glass) above or below the content of the selected tab.
 */
public class TabHostView extends LinearLayout {
   private final TabViewConfig config;
   private final LinearLayout buttons;
   private final HorizontalScrollView scroll;
   private final FrameLayout content;
   /**
    * Insertion order matches the button row, so repaints walk the buttons left to right; the map
    * also finds a tab's button for scrolling.
    */
   private final Map<Tab, View> tabButtons = new LinkedHashMap<>();
   /**
    * Tab that paint marks as selected; null until showSelected is first called, so every button
    * paints unselected before then.
    */
   private Tab selected;

   public TabHostView(TabViewConfig config) {
      super(config.context);
      this.config = config;
      setOrientation(VERTICAL);
      Context context = config.context;
      buttons = new LinearLayout(context);
      FrameLayout bar = new FrameLayout(context);
      if (config.headerResourceId != 0) bar.setBackgroundResource(config.headerResourceId);
      if (config.enableScroll) {
         scroll = new HorizontalScrollView(context);
         scroll.setHorizontalScrollBarEnabled(false);
         scroll.addView(buttons);
         bar.addView(scroll);
      } else {
         // Without a scroll view, scrollToTab does nothing.
         scroll = null;
         bar.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      // Added after the buttons, so the glass is drawn over them and fills the whole bar.
      if (config.glassResourceId != 0) {
         View glass = new View(context);
         glass.setBackgroundResource(config.glassResourceId);
         bar.addView(glass, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
      content = new FrameLayout(context);
      // Height 0 with weight 1 gives the content all the height the wrap-content bar leaves.
      LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
      LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // BOTTOM puts the bar under the content; TOP puts it above.
      if (config.orientation == TabHost.Orientation.BOTTOM) {
         addView(content, contentParams);
         addView(bar, barParams);
      } else {
         addView(bar, barParams);
         addView(content, contentParams);
      }
   }

   public void addTab(final Tab tab) {
      Context context = getContext();
      // Config sizes are in dp and are multiplied by density: a tabMinWidth of 60 at density 2
      // gives a minimum of 120 pixels.
      float density = getResources().getDisplayMetrics().density;
      View button;
      if (tab.textLayout != 0) {
         // Inflated against the row without attaching, so its layout params resolve; its text is
         // set only when the root is a TextView.
         button = LayoutInflater.from(context).inflate(tab.textLayout, buttons, false);
         if (button instanceof TextView) ((TextView) button).setText(tab.getText());
      } else {
         LinearLayout box = new LinearLayout(context);
         box.setOrientation(VERTICAL);
         box.setGravity(android.view.Gravity.CENTER);
         ImageView icon = new ImageView(context);
         // Standard ids let paint find the icon again with findViewById.
         icon.setId(android.R.id.icon);
         if (tab.getIcon() != 0) icon.setImageResource(tab.getIcon());
         TextView text = new TextView(context);
         text.setId(android.R.id.text1);
         text.setText(tab.getText());
         box.addView(icon);
         box.addView(text);
         button = box;
      }
      button.setMinimumWidth((int) (config.tabMinWidth * density));
      button.setMinimumHeight((int) (config.tabMinHeight * density));
      button.setFocusable(true);
      button.setOnClickListener(v -> tab.select());
      button.setOnFocusChangeListener((v, hasFocus) -> paint(tab, v));
      // A separator goes before every button except the first, so three tabs get two separators.
      if (config.separatorId != 0 && !tabButtons.isEmpty()) {
         ImageView separator = new ImageView(context);
         separator.setImageResource(config.separatorId);
         buttons.addView(separator);
      }
      LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
      int margin = (int) (config.tabMarging * density);
      params.setMargins(margin, 0, margin, 0);
      buttons.addView(button, params);
      tabButtons.put(tab, button);
      // First paint, so a button added after a selection still shows the right state.
      paint(tab, button);
   }

   /** Shows the content of the selected tab and marks its button. */
   public void showSelected(Tab tab, View tabContent) {
      selected = tab;
      content.removeAllViews();
      // A view can have only one parent, so tab content still attached elsewhere is detached
      // before it is added here.
      if (tabContent.getParent() instanceof ViewGroup) ((ViewGroup) tabContent.getParent()).removeView(tabContent);
      content.addView(tabContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      for (Map.Entry<Tab, View> entry : tabButtons.entrySet()) paint(entry.getKey(), entry.getValue());
      if (config.enableAutoScroll) scrollToTab(tab, true);
   }

   public void scrollToTab(Tab tab, boolean smooth) {
      View button = tabButtons.get(tab);
      if (scroll == null || button == null) return;
      // Scrolls so that the button's left edge is at the start of the visible area.
      if (smooth) scroll.smoothScrollTo(button.getLeft(), 0); else scroll.scrollTo(button.getLeft(), 0);
   }

   private void paint(Tab tab, View button) {
      boolean isSelected = tab == selected;
      button.setSelected(isSelected);
      // Selected comes before focused; a button that is neither gets 0, which clears its
      // background.
      int background = isSelected ? tab.selectedBackgroundResource : button.hasFocus() ? tab.focusedBackgroundResource : 0;
      // When the tab sets neither resource, the background is left alone, so an inflated button
      // keeps its own.
      if (tab.selectedBackgroundResource != 0 || tab.focusedBackgroundResource != 0) button.setBackgroundResource(background);
      View icon = button.findViewById(android.R.id.icon);
      // Uses the normal icon when the tab is not selected or has no selected icon.
      int iconRes = isSelected && tab.getIconSelected() != 0 ? tab.getIconSelected() : tab.getIcon();
      if (icon instanceof ImageView && iconRes != 0) ((ImageView) icon).setImageResource(iconRes);
   }
}
