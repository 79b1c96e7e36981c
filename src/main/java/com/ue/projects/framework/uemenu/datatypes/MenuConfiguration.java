/*
 * Holds one menu definition: app and version labels, the ordered list of MenuItems, navigation-bar
 * tab names, a string key/value config map and an optional MySectionConf. The list methods mostly
 * forward to the backing ArrayList. The two unique-list helpers flatten nested items either fully
 * or one level. Parcelling carries app, version, items and tabs. On restore the items get this
 * object as parent, while the config map starts empty and mySectionConf stays null. Equality and
 * hashing use only app, version and items.
 */
package com.ue.projects.framework.uemenu.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuConfiguration implements Parcelable {

    /**
     * Action type strings, compared against values from the menu definition.
     */
    public static final String ACTION_AUTOCOVER = "noticias";
    public static final String ACTION_TYPE_MY_SECTION = "mi_mundo";
    public static final String ACTION_TYPE_SUBMENU = "submenu";
    public static final String ACTION_TYPE_CLONE = "clone";
    public static final String ACTION_TYPE_SAVED_NEWS = "guardados";
    public static final String ACTION_TYPE_TABS = "tabs";
    public static final String ACTION_TYPE_NAVBAR = "menu_navBar";
    public static final String ACTION_TYPE_ALERTAS = "alertas";
    public static final String ACTION_TYPE_WEB = "web";

    /**
     * Integer element type codes; each must stay distinct from the others.
     */
    public static final int ELEMENT_TYPE_NORMAL=15;
    public static final int ELEMENT_TYPE_SEPARATOR=16;
    public static final int ELEMENT_TYPE_HEADER=17;
    public static final int ELEMENT_TYPE_HIGHLIGHT=18;
    public static final int ELEMENT_TYPE_NIVEL2=20;
    public static final int ELEMENT_TYPE_TAB=21;
    public static final int ELEMENT_TYPE_HEADER2=22;
    public static final int ELEMENT_TYPE_SUBMENU=23;
    public static final int ELEMENT_TYPE_MARCATV=24;
    public static final int ELEMENT_TYPE_SPECIAL=25;
    public static final int ELEMENT_TYPE_COLLAPSABLE=26;

    private String mApp;
    private String mVersion;
    private ArrayList<MenuItem> mItems;
    private ArrayList<MenuItem> mItemsLateral;
    private List<String> tabsNavBar;
    private Map<String, String> mConf;
    private MySectionConf mySectionConf;

    /**
     * Starts with empty items, tabs and config so add and size work immediately; app, version and
     * mySectionConf stay null until set.
     */
    public MenuConfiguration() {
        mItems = new ArrayList<>();
        tabsNavBar = new ArrayList<>();
        mConf = new HashMap<>();
    }

    public void add(MenuItem menuItem) {
        mItems.add(menuItem);
    }

    /**
     * Stores a config entry; a repeated key overwrites the earlier value.
     */
    public void add(String confKey, String value) { mConf.put(confKey, value); }

    public void add(int position, MenuItem menuItem) {
        mItems.add(position, menuItem);
    }

    public int size() {
        return mItems.size();
    }

    /**
     * Returns null instead of throwing when position is at or past the end of the list.
     */
    public MenuItem get(int position) {
        if ((mItems != null) && (mItems.size() > position)) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    public MenuItem remove(int position) {
        return mItems.remove(position);
    }

    public boolean remove(MenuItem menuItem) {
        return mItems.remove(menuItem);
    }

    public MenuItem set(int position, MenuItem menuItem) {
        return mItems.set(position, menuItem);
    }

    public ArrayList<MenuItem> getItems() {
        return mItems;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this object.
     */
    public void setItems(ArrayList<MenuItem> items) {
        mItems = items;
    }

    public List<String> getTabsNavBar() { return tabsNavBar; }

    public void setTabsNavBar(List<String> tabsNavBar) { this.tabsNavBar = tabsNavBar; }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public boolean contains(MenuItem menuItem) {
        return mItems.contains(menuItem);
    }

    public int indexOf(MenuItem menuItem) {
        return mItems.indexOf(menuItem);
    }

    /**
     * Return all the MenuItems as a list, unravelling any Anidado items.
     */
    public ArrayList<MenuItem> getAsUniqueList() {
        // Each top-level item contributes its own getAsUniqueList, so the result's depth of
        // flattening is decided by MenuItem.
        ArrayList<MenuItem> uniqueList = new ArrayList<MenuItem>();
        for (MenuItem menuItem : mItems) {
            uniqueList.addAll(menuItem.getAsUniqueList());
        }
        return uniqueList;
    }

    /**
     * Return all the direct childs MenuItems as a list, unravelling any Anidado items.
     */
    public ArrayList<MenuItem> getAsUniqueListDirectChilds() {
        ArrayList<MenuItem> uniqueList = new ArrayList<MenuItem>();
        for (MenuItem menuItem : mItems) {
            // Only nested items that actually have children are replaced by their
            // getAsAnidadoList; childless nested items are kept as themselves.
            if (menuItem.isAnidado() && menuItem.hasChildren()) {
                uniqueList.addAll(menuItem.getAsAnidadoList());
            } else {
                uniqueList.add(menuItem);
            }
        }
        return uniqueList;
    }

    /**
     * Static and works on any list: returns the menu position of the first clickable item, or -1
     * when none is clickable or the list is empty.
     */
    public static int getFirstSelectableItem(ArrayList<MenuItem> itemList) {
        for (MenuItem menuItem : itemList) {
            if (menuItem.isClickable()) {
                return menuItem.getPositionInMenu();
            }
        }
        return -1;
    }

    /**
     * Returns the live map, so callers editing it change this configuration.
     */
    public Map<String, String> getConf() {
        return mConf;
    }

    public void setConf(Map<String, String> conf) {
        mConf = conf;
    }

    public String getApp() {
        return mApp;
    }

    public void setApp(String app) {
        mApp = app;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * Re-links each item to this configuration, needed after unparcelling because the items are
     * rebuilt without it.
     */
    private void updateParentInItems() {
        for (MenuItem item : mItems) {
            item.setParent(this);
        }
    }

    public MySectionConf getMySectionConf() {
        return mySectionConf;
    }

    public void setMySectionConf(MySectionConf mySectionConf) {
        this.mySectionConf = mySectionConf;
    }

    /*
     * Parcelable overriden methods
     *
     * Methods to allow Parcelability
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order here must match the read order in the Parcel constructor: app, version,
        // items, tabs.
        out.writeString(mApp);
        out.writeString(mVersion);
        out.writeList(mItems);
        out.writeStringList(tabsNavBar);
    }

    public static final Creator<MenuConfiguration> CREATOR = new Creator<MenuConfiguration>() {
        public MenuConfiguration createFromParcel(Parcel in) {
            return new MenuConfiguration(in);
        }

        public MenuConfiguration[] newArray(int size) {
            return new MenuConfiguration[size];
        }
    };

    /**
     * Rebuilds from a Parcel in the order writeToParcel wrote; items are read with MenuItem's
     * class loader so the objects come back as MenuItem.
     */
    private MenuConfiguration(Parcel in) {
        mApp = in.readString();
        mVersion = in.readString();
        mItems = new ArrayList<>();
        in.readList(mItems, MenuItem.class.getClassLoader());
        tabsNavBar = in.createStringArrayList();
        // The config map is not parcelled, so a restored object starts with an empty one.
        mConf = new HashMap<>();
        updateParentInItems();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuConfiguration that = (MenuConfiguration) o;

        if (mApp != null ? !mApp.equals(that.mApp) : that.mApp != null) return false;
        if (mVersion != null ? !mVersion.equals(that.mVersion) : that.mVersion != null)
            return false;
        return mItems != null ? mItems.equals(that.mItems) : that.mItems == null;

    }

    @Override
    public int hashCode() {
        int result = mApp != null ? mApp.hashCode() : 0;
        result = 31 * result + (mVersion != null ? mVersion.hashCode() : 0);
        result = 31 * result + (mItems != null ? mItems.hashCode() : 0);
        return result;
    }
}
