package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import com.ue.projects.framework.dfplibrary.dfpparse.utils.UEDFPHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ad unit of the structure: its type id (e.g. "roba_list"), its Ad Manager ad unit id and its items.
 */
public class UEAdUnit {
    private String id;
    private String adUnitId;
    private UEAdItem[] items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Also gives every item the id, with the item's segment and suffix (model items carry no id of their own).
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        if (items != null && adUnitId != null) {
            for (UEAdItem item : items) {
                item.setAdUnitIdCheckingSegment(adUnitId);
            }
        }
    }

    public UEAdItem[] getItems() {
        return items;
    }

    public void setItems(UEAdItem[] items) {
        this.items = items;
    }

    public UEAdItem getItem(int index) {
        return items[index];
    }

    /**
     * The items as a new list; empty when there are none.
     */
    public List<UEAdItem> getItemList() {
        return items != null ? new ArrayList<>(Arrays.asList(items)) : new ArrayList<UEAdItem>();
    }

    /**
     * The position of every item, in item order; custom items give UEAdItem.DEFAULT_CUSTOM_POSITION.
     */
    public Integer[] getPositionsList() {
        if (items == null) {
            return new Integer[0];
        }
        Integer[] positions = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            positions[i] = items[i].getPosition();
        }
        return positions;
    }

    /**
     * The items without a fixed position.
     */
    public UEAdItem[] getCustomItems() {
        List<UEAdItem> custom = new ArrayList<>();
        for (UEAdItem item : getItemList()) {
            if (item.isCustom()) {
                custom.add(item);
            }
        }
        return custom.toArray(new UEAdItem[0]);
    }

    /**
     * The id must be among the list types held by UEDFPHelper.
     */
    public boolean isListType() {
        return id != null && Arrays.asList(UEDFPHelper.getInstance().getAdunitTypeListArray()).contains(id);
    }

    /**
     * True when the id starts with the given type, e.g. "roba_list" is of type "roba".
     */
    public boolean isThisType(String type) {
        return id != null && type != null && id.startsWith(type);
    }

    /**
     * A copy whose items are copies too, so changing it leaves this unit as it was.
     */
    @Override
    public UEAdUnit clone() {
        UEAdUnit copy = new UEAdUnit();
        copy.setId(id);
        copy.setAdUnitId(adUnitId);
        if (items != null) {
            UEAdItem[] newItems = new UEAdItem[items.length];
            for (int i = 0; i < items.length; i++) {
                newItems[i] = items[i].clone();
            }
            copy.setItems(newItems);
        }
        return copy;
    }
}
