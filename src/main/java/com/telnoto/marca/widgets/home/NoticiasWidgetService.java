/*
 * Backs the news widget's collection view with a factory that keeps a list of cover items;
 * onDataSetChanged rebuilds the list, and getCount and getViewAt read it. A refresh downloads the
 * edition's menu and searches it depth first for the first cover entry with a JSON url. It then
 * downloads and parses that cover and keeps the items that have both a title and a link. When a
 * step yields nothing or throws, the items from the last successful refresh stay. Each row is a
 * line of text whose fill-in intent carries the item's link.
 */
package com.telnoto.marca.widgets.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.telnoto.marca.configuration.MenuConfiguration;
import com.telnoto.marca.parser.portadillas.PortadillasParser;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.ueconnectivity.Connections;
import com.ue.projects.framework.ueconnectivity.cache.CacheManager;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.parser.MenuParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the news widget's list with the items of the edition's cover (the first "portada" menu
 * item). A tap sends the item's link to NoticiasAppWidget as EXTRA_ITEM.
 */
public class NoticiasWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory keeps the application context rather than the service.
        return new NoticiasRemoteViewsFactory(getApplicationContext());
    }

    static class NoticiasRemoteViewsFactory implements RemoteViewsFactory {

        private final Context context;
        /**
         * Read by getCount and getViewAt, and replaced only at the end of a successful
         * onDataSetChanged.
         */
        private final List<CMSItem> items = new ArrayList<>();

        NoticiasRemoteViewsFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        /**
         * Runs on a binder thread, so the menu and the cover are downloaded synchronously.
         */
        @Override
        public void onDataSetChanged() {
            // Collected into a separate list, so a failed refresh leaves items untouched.
            List<CMSItem> loaded = new ArrayList<>();
            try {
                String menu = download(UEMaster.getMaster(context).getEdition().getUrlMenu());
                // Each step runs only if the previous one gave a value; a null at any step leaves
                // list null.
                String url = menu != null ? findPortadaUrl(MenuParser.getMenuFromJSON(menu, Utils.getMenuWhiteList(context)).getItems()) : null;
                String cover = url != null ? download(url) : null;
                CMSList list = cover != null ? PortadillasParser.getInstance().parseList(cover, false, null) : null;
                // Nothing was parsed, so the method returns early and keeps the previous items.
                if (list == null) {
                    return;
                }
                // A cover with no items passes this point and ends up emptying the widget.
                if (list.getListItems() != null) {
                    for (CMSItem item : list.getListItems()) {
                        // Rows with an empty title or link are dropped, since each row shows the
                        // title and opens the link.
                        if (item != null && !TextUtils.isEmpty(item.getTitulo()) && !TextUtils.isEmpty(item.getLink())) {
                            loaded.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from downloading or parsing is logged, and the old items are kept.
                Log.e("NoticiasWidgetService", "onDataSetChanged: " + e);
                return;
            }
            items.clear();
            items.addAll(loaded);
        }

        private String download(String url) {
            // A null or empty url gives null without a request.
            return TextUtils.isEmpty(url) ? null : Connections.getJSONFromURLConnection(context, url, CacheManager.CacheType.NONE, Connections.CachePolicy.STANDARD, false);
        }

        /**
         * Depth first: a menu item is checked before its children, and the first match in menu
         * order wins. E.g. for [News{children: [Cover]}, Cover2], Cover's url is returned. An item
         * with the portada action but no url is passed over, and its children are searched.
         */
        private static String findPortadaUrl(List<MenuItem> menuItems) {
            if (menuItems == null) return null;
            for (MenuItem menuItem : menuItems) {
                if (MenuConfiguration.ACTION_PORTADA.equals(menuItem.getActionType()) && !TextUtils.isEmpty(menuItem.getUrlJSON())) {
                    return menuItem.getUrlJSON();
                }
                String url = findPortadaUrl(menuItem.getChildren());
                if (url != null) return url;
            }
            return null;
        }

        @Override
        public void onDestroy() {
            // Drops the held items when the factory is destroyed.
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews views = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
            // If the list shrank since the count was read, an empty row is returned instead of
            // throwing.
            if (position < items.size()) {
                CMSItem item = items.get(position);
                views.setTextViewText(android.R.id.text1, item.getTitulo());
                // The platform merges the fill-in intent into the click template set on the list,
                // adding the link as EXTRA_ITEM.
                views.setOnClickFillInIntent(android.R.id.text1, new Intent().putExtra(NoticiasAppWidget.EXTRA_ITEM, item.getLink()));
            }
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // null makes the widget use the default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and are not stable, since each refresh rebuilds the list.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
