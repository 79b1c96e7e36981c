/*
 * Lets the user choose which navigation bar items are checked. The launching Intent supplies one
 * extra per item, each an Integer list. inicializarLocales turns these into NavBarItem rows,
 * placed at the position each list gives. Clicking a row toggles its check unless that would leave
 * nothing checked. Every accepted state is written into a Bundle keyed by the item's extras key,
 * and that Bundle is returned as the RESULT_OK result.
 */
package com.telnoto.marca;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class ConfigureNavBarActivity extends ListActivity
{
   /**
    * Renders m_locals directly, so changing that list and calling notifyDataSetChanged refreshes
    * the rows.
    */
   private IconListViewAdapter m_adapter;
   private ArrayList<NavBarItem> m_locals = null;
   private Intent mainIntent;
   /**
    * Maps each item's extras key to its checked state, and is put into mainIntent again after
    * every change.
    */
   private Bundle config;
   /**
    * Called when the activity is first created.
    */
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.configure_nav_bar);
      this.mainIntent = new Intent();
      this.config = new Bundle();
      this.m_locals = new ArrayList<NavBarItem>();
      // Gets the same list object as m_locals, so filling that list fills the adapter.
      this.m_adapter = new IconListViewAdapter(this, R.layout.configure_nav_bar_item_row, this.m_locals);
      this.setListAdapter(this.m_adapter);
      // Runs after setListAdapter because it fills the shared list and then notifies the adapter.
      this.inicializarLocales();
   }
   
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) 
   {
      NavBarItem item = this.m_locals.get(position);
      // Toggles first and then checks whether any item is still checked.
      item.setChecked(!item.isChecked);
      boolean allUnChecked = true;
      int size = this.m_locals.size();
      for (int i = 0; i < size; i++)
      {
         if( this.m_locals.get(i).isChecked()) 
         {
            allUnChecked = false;
            break;
         }
         
      }
      // Undoes the toggle when nothing is left checked. For example, with only item 2 checked,
      // clicking it sets it to false, the loop finds nothing checked, so it goes back to true, a
      // toast appears and the result is unchanged.
      if( allUnChecked )
      {
         item.setChecked(!item.isChecked);
         Toast.makeText(this, this.getString(R.string.must_select_one_element), Toast.LENGTH_SHORT).show();
      }
      else
      {
         m_adapter.notifyDataSetChanged();
         // Updates only the clicked key; the other keys keep the values stored when the list was
         // built.
         this.config.putBoolean(item.getElementId(), item.isChecked());
         this.mainIntent.putExtras(this.config);
         // Sets the result again each time, so finishing returns the latest states.
         this.setResult(RESULT_OK,this.mainIntent);
      }
      
   }
   
   
   private void inicializarLocales()
   {
      Bundle extras = this.getIntent().getExtras();
      try
      {
         if( extras != null)
         {
            // Fills the list with one null slot per extra, so set(location) can put each item at
            // its own position.
            Iterator<String> keySetIterator = extras.keySet().iterator();
            for( int i = 0; i < extras.size(); i++ )
            {
               this.m_locals.add(null);
            }
            while(keySetIterator.hasNext())
            {
               String key = keySetIterator.next();
               // The list holds, in order: the string resource for the name, the drawable for the
               // icon, a checked flag where 1 means checked, and the row position.
               ArrayList<Integer> dataList = extras.getIntegerArrayList(key);
               if( dataList != null)
               {
                  boolean checked;
                  // For example, the data [nameRes, iconRes, 1, 2] gives a checked item at index
                  // 2; any other flag value gives unchecked.
                  if( dataList.get(2) == 1 )
                  {
                     checked = true;
                  }
                  else
                  {
                     checked = false;
                  }
                  int location = dataList.get(3);
                  NavBarItem navBarItem = new NavBarItem();
                  navBarItem.setNavBarItemName(this.getString(dataList.get(0)));
                  navBarItem.setNavBarItemImage(dataList.get(1));
                  navBarItem.setElementId(key);
                  navBarItem.setChecked(checked);
                  // Stores the starting state, so the result includes every item even if the user
                  // clicks nothing.
                  this.config.putBoolean(key, checked);         
                  // A position outside 0 to size-1, or a list shorter than four entries, throws.
                  // The catch below ends the loop there, keeping the items already placed, and the
                  // result is not set.
                  this.m_locals.set(location, navBarItem);
               }
            }
            // Sets the result straight away, so leaving without any click still returns RESULT_OK
            // with the starting states.
            this.mainIntent.putExtras(this.config);
            this.setResult(RESULT_OK,this.mainIntent);
            this.m_adapter.notifyDataSetChanged();
         }
      }
      catch(Exception e)
      {
      }
   }

   
   /**
    * Draws each NavBarItem as a row with an icon, a name and a check image, reusing convertView
    * when one is given.
    */
   public class IconListViewAdapter extends ArrayAdapter<NavBarItem> 
   {
      private ArrayList<NavBarItem> items;

      public IconListViewAdapter(Context context, int textViewResourceId, ArrayList<NavBarItem> items) 
      {
         super(context, textViewResourceId, items);
         this.items = items;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) 
      {
         View v = convertView;
         if (v == null) 
         {
            LayoutInflater vi = (LayoutInflater)ConfigureNavBarActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.configure_nav_bar_item_row, null);
         }
         NavBarItem o = items.get(position);
         // Slots that no extra filled stay null; their row view is returned without its text or
         // images being set.
         if (o != null) 
         {
            TextView tt  = (TextView) v.findViewById(R.id.row_toptext);
            ImageView im = (ImageView)v.findViewById(R.id.icon);
            ImageView cb = (ImageView)v.findViewById(R.id.check);
            if (im != null) 
            {
               im.setImageResource(o.getNavBarItemImage());
            }
            if (tt != null) 
            {
               tt.setText(o.getNavBarItemName());
            }
            if(cb != null )
            {
               // Shows the check image chosen from the item's current state.
               if( o.isChecked() )
               {
                  cb.setImageResource(R.drawable.checked_image);
               }
               else
               {
                  cb.setImageResource(R.drawable.unchecked_image);
               }
            }
         }
         return v;
      }
   }
   

   /**
    * Holds one row's data. elementId is the extras key that is also used as the result key, and
    * isChecked starts as true.
    */
   public class NavBarItem
   {
      private String navBarItemName;
      private int navBarItemImage;
      private boolean isChecked = true;
      private String elementId;
      
      
      public String getNavBarItemName()
      {
         return navBarItemName;
      }
      public void setNavBarItemName(String localName)
      {
         this.navBarItemName = localName;
      }
      public int getNavBarItemImage()
      {
         return navBarItemImage;
      }
      public void setNavBarItemImage(int resID)
      {
         this.navBarItemImage = resID;
      }
      public void setChecked(boolean isChecked)
      {
         this.isChecked = isChecked;
      }
      public boolean isChecked()
      {
         return isChecked;
      }
      public void setElementId(String elementId)
      {
         this.elementId = elementId;
      }
      public String getElementId()
      {
         return this.elementId;
      }
   }
}
