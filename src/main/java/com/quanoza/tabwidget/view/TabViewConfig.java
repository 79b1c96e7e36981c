/*
 * Collects the settings for a tab view through chained setters. Each setter stores one value in a
 * package-private field and returns the same instance, so the calls can come in any order. Any
 * field left unset keeps its Java default: zero, false or null.
 */
package com.quanoza.tabwidget.view;

import android.content.Context;

import com.quanoza.tabwidget.TabHost;

public class TabViewConfig
{
   Context context;
   
   int separatorId;
   
   int tabMinWidth ;

   int tabMinHeight;

   int tabMarging ;
   
   int headerResourceId;
   
   int glassResourceId;
   
   boolean enableScroll;
   
   boolean enableAutoScroll;
   
   TabHost.Orientation orientation;
   
   /**
    * Needs no arguments; nothing has to be set before the setters are chained.
    */
   public TabViewConfig(){}
   
   
   public TabViewConfig context(Context context)
   {
      this.context = context;
      return this;
   }

   public TabViewConfig headerResourceId( int id)
   {
      this.headerResourceId = id;
      return this;
   }
   
   public TabViewConfig separatorId( int id)
   {
      this.separatorId = id;
      return this;
   }

   public TabViewConfig orientation(TabHost.Orientation orientation)
   {
      this.orientation = orientation;
      return this;
   }
   
   public TabViewConfig tabMinWidth(int tabMinWidth)
   {
      this.tabMinWidth = tabMinWidth;
      return this;
   }
   
   public TabViewConfig tabMinHeight(int tabMinHeight)
   {
      this.tabMinHeight = tabMinHeight;
      return this;
   }

   /**
    * Keeps the field name as spelled, so callers must use tabMarging here as well.
    */
   public TabViewConfig tabMarging(int tabMarging)
   {
      this.tabMarging = tabMarging;
      return this;
   }

   
   public TabViewConfig enableScroll(boolean enable)
   {
      this.enableScroll = enable;
      return this;
   }
   
   public TabViewConfig enableAutoScroll(boolean enable)
   {
      this.enableAutoScroll = enable;
      return this;
   }
   
   public TabViewConfig glassResourceId(int res)
   {
      this.glassResourceId = res;
      return this;
   }   
   
   
}
