/*
 * Turns a Trophy holding up to two leagues, pichichi and zamora, into a sectioned list. Section 0
 * is the pichichi list when that league exists and the zamora list otherwise, and section 1 is the
 * zamora list. initData builds section titles, ids and counts from the current trophy.
 * changeCursor swaps in a new trophy, notifies observers, then reruns initData with the separator
 * and strings saved from the previous call. Items are looked up by section or by a flat position
 * across both lists; getItemView hands view creation and binding to subclasses through newView and
 * bindView.
 */
package com.telnoto.marca.widget.trophy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telnoto.marca.model.trophy.DatoPichichi;
import com.telnoto.marca.model.trophy.DatoZamora;
import com.telnoto.marca.model.trophy.Trophy;
import com.telnoto.marca.model.trophy.TrophyType;
import com.telnoto.marca.widget.lives.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedTrophyAdapter extends SectionedBaseAdapter {

    protected Trophy mTrophy;
    protected final Context mContext;

    /**
     * Kept so that changeCursor can rerun initData with the same arguments; only the null check on
     * sectionsStrings affects which sections are built.
     */
    private String sectionsSep;
    private String[] sectionsStrings;
    /**
     * These three lists run in parallel by section index: the title, the id of the first league
     * with that title, and how many leagues share that title.
     */
    private final ArrayList<String> sections;
    private final ArrayList<String> sectionIds;
    private final ArrayList<Integer> sectionsCount;

    public SectionedTrophyAdapter(Context context, Trophy trophy) {
        mContext = context;
        mTrophy = trophy;
        this.sections = new ArrayList<String>(2);   //Solo zamora y pichichi
        this.sectionIds = new ArrayList<String>(2);
        this.sectionsCount = new ArrayList<Integer>(2);
    }

    /**
     * Returns null and sends no notification when the new trophy is the same reference or equals
     * the current one. Otherwise it stores the new trophy, sends changed for a non-null trophy or
     * invalidated for null, and returns the old one.
     */
    protected Trophy swapObject(Trophy newObject) {
        if (newObject == mTrophy || (newObject != null && newObject.equals(mTrophy))) {
            return null;
        }

        final Trophy oldObject = mTrophy;
        mTrophy = newObject;

        if (newObject != null) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
        return oldObject;
    }

    public void changeCursor(final Trophy trophy) {
        // The swap has to come first because initData counts and reads sections through mTrophy;
        // the argument is only checked for null. initData still runs when the swap is skipped.
        swapObject(trophy);
        initData(trophy, sectionsSep, sectionsStrings);
    }


    protected void initData(Trophy trophy, String sep, String... sectionsStrings) {
        this.sectionsSep = sep;
        this.sectionsStrings = sectionsStrings;
        this.sections.clear();
        this.sectionIds.clear();
        this.sectionsCount.clear();

        // When either value is null, all three lists stay empty, so getSectionCount returns 0.
        if ((sectionsStrings != null) && (trophy != null)) {
            for (int i = 0; i < this.getTrophiesSectionsCount(); i++) {


                String str = getSectionTitle(i);
                String id = getSectionId(i);

                // Titles are compared with equals, so leagues with the same title merge into one
                // section. For example, two leagues titled "A" give sections ["A"] with count [2].
                int pos = sections.indexOf(str);
                if (pos == -1) {
                    sections.add(str);
                    sectionIds.add(id);
                    sectionsCount.add(1);
                } else {
                    sectionsCount.set(pos, sectionsCount.get(pos) + 1);
                }
            }
        }
    }

    // devuelve el identificador del tipo de premio
    private String getSectionId(int pos) {
        return getSectionItem(pos).getId();
    }

    //devuelve el nombre del premio
    private String getSectionTitle(int pos) {
        return getSectionItem(pos).getTrophyTitle();
    }

    /**
     * Sums the sizes of the leagues that are present, for example 20 pichichi plus 15 zamora gives
     * 35. Returns 0 when there is no trophy or no league.
     */
    public int getTrophiesCount() {
        int trophiesCount = 0;
        if (mTrophy != null) {
            if((mTrophy.getPichichiLeague() != null) && (mTrophy.getZamoraLeague() != null)){
                trophiesCount = mTrophy.getPichichiLeague().getDatos().size() + mTrophy.getZamoraLeague().getDatos().size();
            } else if ((mTrophy.getPichichiLeague() != null) || (mTrophy.getZamoraLeague() != null)){
                trophiesCount = (mTrophy.getPichichiLeague() != null) ? mTrophy.getPichichiLeague().getDatos().size() : mTrophy.getZamoraLeague().getDatos().size();
            }

        }
        return trophiesCount;
    }

    /**
     * Returns 0, 1 or 2, one for each league present; initData loops over this value.
     */
    public int getTrophiesSectionsCount(){
        int trophiesCount = 0;
        if (mTrophy != null) {
            if(mTrophy.getPichichiLeague() != null){
                trophiesCount ++;
            }
            if(mTrophy.getZamoraLeague() != null){
                trophiesCount ++;
            }
        }
        return trophiesCount;

    }

    /**
     * Pichichi entries come first, then zamora entries. With 20 pichichi entries, position 23 maps
     * to zamora index 3. Expects a position below getTrophiesCount().
     */
    public Object getItemFromPosition(int position) {
        if ((getPichichiList() != null) && (position > getPichichiList().size()-1)) {
            return getZamoraList().get(position - getPichichiList().size());
        }else if((getPichichiList() == null) && (getZamoraList() != null)) {
            return getZamoraList().get(position);
        } else {
            return getPichichiList().get(position);
        }
    }

    private List<DatoPichichi> getPichichiList(){
        return ((mTrophy != null) && (mTrophy.getPichichiLeague() != null)) ? mTrophy.getPichichiLeague().getDatos() : null;
    }
     private List<DatoZamora> getZamoraList(){
        return ((mTrophy != null) && (mTrophy.getZamoraLeague() != null)) ? mTrophy.getZamoraLeague().getDatos() : null;
    }

    @Override
    protected Object getItem(int section, int position) {
        // A null result makes getItemView return an empty View instead of binding.
        if (mTrophy == null || position < 0) {
            return null;
        }
        if ((getPichichiList() != null) && (section == 1)) {
            return getZamoraList().get(position);
        }else if((getPichichiList() == null) && (getZamoraList() != null)) {
            return getZamoraList().get(position);
        } else {
            return getPichichiList().get(position);
        }
    }

    /**
     * Reads mTrophy directly, so a trophy must be set. Position 0 falls back to zamora when
     * pichichi is absent, which matches getItem and getCountForSection. Any position other than 0
     * or 1 gives null.
     */
    protected TrophyType getSectionItem(int position) {
        TrophyType trophyType;
        switch (position){
             case 0 :
                trophyType = (mTrophy.getPichichiLeague() != null) ? mTrophy.getPichichiLeague() : mTrophy.getZamoraLeague();
                break;
            case 1:
                trophyType = mTrophy.getZamoraLeague();
                break;
            default:
                trophyType = null;
                break;
        }
        return trophyType;
    }

    @Override
    public int getSectionCount() {
        // Counts the merged titles from initData, not the leagues, so this is 0 until initData has
        // run with non-null inputs.
        return sections.size();
    }

    @Override
    public abstract long getItemId(int section, int position) ;

    protected String getSection(int section) {
        return section >= sections.size() ? null : sections.get(section);
    }

    @Override
    public int getCountForSection(int section) {
        // Sizes are read straight from the league lists and use the same section mapping as
        // getItem, not the counts stored by initData.
        int count;
        switch (section) {
            case 0:
                count = (getPichichiList() != null) ? getPichichiList().size() : getZamoraList().size();
                break;
            case 1:
                count = mTrophy.getZamoraLeague().getDatos().size();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    @Override
    protected View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View view;
        final Object item = getItem(section, position);
        if (item != null) {
            // A convertView passed in is reused and rebound; newView is called only when there is
            // nothing to recycle.
            if (convertView == null) {
                view = newView(mContext, parent);
            } else {
                view = convertView;
            }
            bindView(view, item);
        } else {
            view = new View(mContext);
        }
        return view;
    }

    /**
     * Creates a new item view when no view can be recycled.
     */
    protected abstract View newView(final Context context, final ViewGroup parent);

    /**
     * Binds the given item to the view.
     *
     * @param view The view to bind data to
     * @param item The item returned by {@link #getItem(int, int)}
     */
    protected abstract void bindView(final View view, final Object item);
}
