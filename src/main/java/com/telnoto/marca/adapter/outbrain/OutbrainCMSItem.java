/*
 * Holds a list of recommendations for a content cell, which stays null until set or added, and
 * declares the callback the view holder uses for recommendation taps and header taps.
 */
package com.telnoto.marca.adapter.outbrain;

import android.view.View;

import com.fentario.OBSDK.Entities.OBRecommendation;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;

import java.util.ArrayList;

public class OutbrainCMSItem extends CMSCell{

    private ArrayList<OBRecommendation> recommendationItems = null;

    public interface OnOutbrainItemClickListener{
        void onOutbrainItemClickListener( View v, String titulo, String url);
        void onOutbrainTitleClickListener( View v, String url);
    }

    public OutbrainCMSItem(ArrayList<OBRecommendation> items){
        this.recommendationItems = items;
    }

    public OutbrainCMSItem(){
        this.recommendationItems = null;
    }

    public ArrayList<OBRecommendation> getCmsItems(){
        return this.recommendationItems;
    }

    public void setCmsItems(ArrayList<OBRecommendation> items) {
        this.recommendationItems = items;
    }

    /**
     * A null argument leaves the list unchanged. When no list exists yet, a new one is created and
     * the index is forced to 0, since any other index would be out of range on an empty list.
     * Otherwise items are inserted at cszzInicial, shifting later entries.
     */
    public void addCmsItems(int cszzInicial, ArrayList<OBRecommendation> items) {
        if(items != null) {
            if(this.recommendationItems == null) {
                this.recommendationItems = new ArrayList<OBRecommendation>(items.size());
                cszzInicial = 0;
            }
            this.recommendationItems.addAll(cszzInicial, items);
        }
    }
}
