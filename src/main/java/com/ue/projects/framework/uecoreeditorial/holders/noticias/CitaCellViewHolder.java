/*
 * Shows a quote cell in a recycler list: the quote text and an optional author, both with links
 * that respond to taps. The constructor records each view's layout font size in static fields.
 * Binding sets the text, hides the whole cell when the quote is empty, and resizes from those
 * recorded sizes when hasToResizeTextSize() is on. recycleHolder() only clears the text, and the
 * next bind sets visibility again.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class CitaCellViewHolder extends UEViewHolder {

    /**
     * This is static, so every instance shares it, and each constructor overwrites it with the
     * size of a freshly inflated view. It therefore holds the layout default rather than a resized
     * value. Resizing from this base instead of the current size keeps recycled holders from
     * adding the modifier twice.
     */
    protected static float initialCitaAutorFontSize;
    protected static float initialCitaTextFontSize;

    //Views
    protected TextView mAutorView;
    protected TextView mTextView;

    public CitaCellViewHolder(View view) {
        super(view);
        mAutorView = view.findViewById(R.id.ue_noticia_cita_autor);
        mTextView = view.findViewById(R.id.ue_noticia_cita_text);
        if (mAutorView != null) {
            initialCitaAutorFontSize = mAutorView.getTextSize();
            // LinkMovementMethod makes links in the text set later respond to taps.
            mAutorView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (mTextView != null) {
            initialCitaTextFontSize = mTextView.getTextSize();
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderCitaCell(@NonNull ViewGroup parent, int viewType) {
        return new CitaCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ue_cell_cita, parent, false));
    }

    @Override
    public void recycleHolder() {
        if (mAutorView != null) {
            mAutorView.clearComposingText();
            mAutorView.setText(null);
        }
        if (mTextView != null) {
            mTextView.clearComposingText();
            mTextView.setText(null);
        }
    }

    /**
     * The cell must be an ElementCitas or the cast throws. If the text view is missing, nothing
     * changes. If the quote is empty, the whole item is hidden and the author view is left as it
     * was.
     */
    public void onBindCitasViewHolder(int position, CMSCell cell) {
        ElementCitas item = (ElementCitas) cell;
        if (mTextView != null) {
            String Texto = item.getTexto();
            if (!TextUtils.isEmpty(Texto)) {
                itemView.setVisibility(View.VISIBLE);
                Utils.customSetText(mTextView.getContext(), Texto, mTextView);
                if (hasToResizeTextSize()) {
                    // Both terms are in pixels. For example, a layout size of 42px plus a modifier
                    // that Utils.spToPx turns into 6px gives 48px.
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            initialCitaTextFontSize + Utils.spToPx(mTextView.getContext(), getTextSizeMod()));
                }
                if (mAutorView != null) {
                    String Autor = item.getAutor();
                    if (TextUtils.isEmpty(Autor)) {
                        mAutorView.setVisibility(View.GONE);
                    } else {
                        mAutorView.setVisibility(View.VISIBLE);
                        // The author is parsed as HTML, while the quote text goes through
                        // Utils.customSetText instead.
                        mAutorView.setText(Html.fromHtml(Autor));
                        if (hasToResizeTextSize()) {
                            mAutorView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    initialCitaAutorFontSize +
                                            Utils.spToPx(mAutorView.getContext(), getTextSizeMod()));
                        }
                    }
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
