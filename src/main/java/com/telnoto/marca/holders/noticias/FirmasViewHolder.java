/*
 * Subclasses the framework FirmasViewHolder with its own layout and bind step. The factory
 * inflates the signatures layout, and the constructor caches the author, location, date and hour
 * views. The bind collects names and locations from the cell's signatures, joins each list, and
 * passes the four texts to setText, which hides the empty ones.
 */
package com.telnoto.marca.holders.noticias;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecoreeditorial.celltype.ElementFirmas;

import java.util.ArrayList;
import java.util.List;

/**
 * Signatures cell of a news, album or post detail: authors with their location, and the date and
 * hour of publication.
 */
public class FirmasViewHolder extends com.ue.projects.framework.uecoreeditorial.holders.FirmasViewHolder {

    /** The detail screen that shows the comments of the item. */
    public interface OnCommentsItemListener {
        void onCommentsItemClickListener(String link);

        String getNumComments();

        void updateNumComments(String num);
    }

    private final TextView mAuthor;
    private final TextView mLocation;
    private final TextView mDate;
    private final TextView mHour;

    private FirmasViewHolder(View view) {
        super(view);
        mAuthor = view.findViewById(R.id.ue_cms_item_detail_author);
        mLocation = view.findViewById(R.id.ue_cms_item_detail_location);
        mDate = view.findViewById(R.id.ue_cms_item_detail_date);
        mHour = view.findViewById(R.id.ue_cms_item_detail_hour);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderFirmas(ViewGroup parent) {
        return new FirmasViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.noticia_detail_firmas_cell, parent, false));
    }

    public void onBindViewHolderFirmas(CMSCell cell, String id, String codeComments, String date, String hour,
                                       boolean isSignWall, String link, String type, boolean isPost, String guid,
                                       boolean isNativeOrBranded, OnCommentsItemListener listener) {
        List<String> names = new ArrayList<>();
        List<String> locations = new ArrayList<>();
        // A cell that is not an ElementFirmas, or whose list is null, leaves both lists empty, so
        // author and location end up hidden.
        if (cell instanceof ElementFirmas && ((ElementFirmas) cell).getFirmas() != null) {
            for (FirmaItem firma : ((ElementFirmas) cell).getFirmas()) {
                // Blank names and blank locations are dropped independently, so the two joined
                // strings need not line up: signatures (X, Madrid) and (Y, empty) give "X, Y" and
                // "Madrid".
                if (!TextUtils.isEmpty(firma.getName())) names.add(firma.getName());
                if (!TextUtils.isEmpty(firma.getLocation())) locations.add(firma.getLocation());
            }
        }
        // TextUtils.join returns an empty string for an empty list, which setText then hides.
        setText(mAuthor, TextUtils.join(", ", names));
        setText(mLocation, TextUtils.join(", ", locations));
        setText(mDate, date);
        setText(mHour, hour);
    }

    /**
     * Shows the view only for non-empty text; null or empty text sets it GONE. A view missing from
     * the layout is skipped.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
