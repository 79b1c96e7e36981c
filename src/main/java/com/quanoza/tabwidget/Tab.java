package com.quanoza.tabwidget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One tab of a {@link TabHost}: its button (text, icon, selected icon, backgrounds) and its content view
 * ({@link #tabView}, inflated from {@link #layoutID} the first time the tab is selected). Subclasses fill the
 * content in {@link #onSelect()}.
 */
public class Tab {
   protected final Activity context;
   public String tabTag;
   /** The host this tab was added to. */
   public TabHost parentTabHost;
   /** The content view; null until the tab is first selected. */
   public View tabView;
   public int layoutID;
   /** Layout of the button's text view; 0 for the default icon-and-text button. */
   public int textLayout;
   public int focusedBackgroundResource;
   public int selectedBackgroundResource;
   public String promoURL;

   String text;
   int icon;
   int iconSelected;

   public Tab(Activity context, String tabTag) {
      this.context = context;
      this.tabTag = tabTag;
   }

   public void setText(String text) { this.text = text; }

   public String getText() { return text; }

   public int getIcon() { return icon; }

   public int getIconSelected() { return iconSelected; }

   public void setIcon(int resId) { this.icon = resId; }

   public void setIconSelected(int resId) { this.iconSelected = resId; }

   /** Selects this tab in its host. */
   public void select() {
      if (parentTabHost != null) parentTabHost.selectTab(this);
   }

   /** Called when the tab is selected, after its content view exists. False keeps the previous selection. */
   public boolean onSelect() { return true; }

   public void onActivityResult(int requestCode, int resultCode, Intent data) { }

   public void onDestroy() { }

   View getOrCreateView() {
      if (tabView == null) {
         tabView = layoutID != 0 ? LayoutInflater.from(context).inflate(layoutID, null) : new FrameLayout(context);
      }
      return tabView;
   }
}
