/*
 * Wraps a list of MarcaBaseObject subtypes so that a whole collection can itself be passed around
 * as a MarcaBaseObject.
 */
package com.telnoto.marca.model.news;

import com.telnoto.marca.model.MarcaBaseObject;

import java.io.Serializable;
import java.util.ArrayList;

public class MarcaBaseCollection extends MarcaBaseObject implements Serializable {

    /**
     * The wildcard type lets callers read elements as MarcaBaseObject but not add to the list
     * through this reference.
     */
    private ArrayList<? extends MarcaBaseObject> mCollection;

    public ArrayList<? extends MarcaBaseObject> getCollection() {
        return mCollection;
    }

    public void setCollection(ArrayList<? extends MarcaBaseObject> mCollection) {
        this.mCollection = mCollection;
    }
}
