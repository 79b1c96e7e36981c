package com.quanoza.tabwidget;

import android.app.Activity;

/**
 * Builds a {@link TabHost} and its tabs for an activity: {@link #createTabHost()} makes it and
 * {@link #getTabHost()} returns it.
 */
public abstract class TabHostProvider {
   protected final Activity context;

   public TabHostProvider(Activity context) {
      this.context = context;
   }

   public abstract void createTabHost();

   public abstract TabHost getTabHost();
}
