/*
 * Binds the lead paragraph of a news detail. A static factory picks one of two layouts by section
 * name. Binding colours, aligns and fills the paragraph from HTML. A "special" flag switches it to
 * centred special colours and tints the parent background. The user's text-size modifier is
 * applied on top of the initial size.
 */
package com.telnoto.marca.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecoreeditorial.holders.EntradillaViewHolder;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class EntradillaItemViewHolder extends EntradillaViewHolder {

    private EntradillaItemViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntradillaCell(ViewGroup parent, String section) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutContent(section), parent, false);
        return new EntradillaItemViewHolder(itemView);
    }

    /**
     * Only the exact section "native" picks the native layout. TextUtils.equals also accepts a
     * null section, which falls through to the default layout.
     */
    private static int getLayoutContent(String section) {
        if(TextUtils.equals(section, "native")) {
            return R.layout.noticia_detail_entradilla_native_cell;
        } else {
            return R.layout.noticia_detail_entradilla_cell;
        }
    }

    public void onBindViewHolderEntradilla(int position, CMSCell item, boolean isSpecial) {
        ElementEntradilla elementEntradilla = (ElementEntradilla) item;

        if (entradilla != null) {
            // Colour and gravity are set in both the special and normal cases, so a recycled
            // holder takes on the current item's style.
            entradilla.setTextColor(ContextCompat.getColor(getContext(), isSpecial ? R.color.special_text :  R.color.text_entradilla_noticia));
            entradilla.setGravity(isSpecial ? Gravity.CENTER: Gravity.START);
            // The background is only tinted when the parent really is a ViewGroup, so the cast
            // below cannot fail.
            if (isSpecial && entradilla.getParent() instanceof ViewGroup) {
                ((ViewGroup)entradilla.getParent()).setBackgroundResource(R.color.bg_especial);
            }
            // The parsed HTML is passed straight to the view, so styling spans such as bold or
            // links are kept.
            entradilla.setText(Html.fromHtml(elementEntradilla.getEntradilla()));
            if (hasToResizeTextSize()) {
                // Works like the other holders: initial px size plus the sp modifier converted to
                // px. For example, 42px + 2sp at density 2 gives 46px.
                entradilla.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        initialEntradillaFontSize + Utils.spToPx(entradilla.getContext(), UEViewHolder.getTextSizeMod()));
            }
        }
    }
}
