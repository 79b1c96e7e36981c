/*
 * Binds the header row above each trophy ranking: it sets a title from the section name and
 * chooses which column header block and labels are shown. The constructor saves the inflated
 * goals-header text so onBind can restore it. Because holders are reused, onBind resets the
 * columns that some sections change before applying the section's own settings. Sections other
 * than the five known names leave both header blocks as an earlier bind set them.
 */
package com.telnoto.marca.holders.trofeos;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;

public class TrofeosSectionViewHolder extends RecyclerView.ViewHolder {

    private static final String PICHICHI = "pichichi";
    private static final String ZAMORA = "zamora";
    private static final String ZARRA = "zarra";
    private static final String MIGUEL = "miguel-munoz";
    private static final String GURUCETA = "guruceta";

    private LinearLayout layoutPichichi;
    private LinearLayout layoutZamora;
    private TextView title;
    private TextView txt_goles_header;
    private TextView txt_partidos_header;
    private TextView txt_porcentaje_header;
    /**
     * Read once, right after inflation and before any bind can change it to "Val.".
     */
    private final CharSequence golesHeaderDefault;

    private TrofeosSectionViewHolder(final View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.trofeo_futbol_item_header_name);
        layoutPichichi = itemView.findViewById(R.id.cabecera_pichichi);
        layoutZamora = itemView.findViewById(R.id.cabecera_zamora);
        layoutZamora = itemView.findViewById(R.id.cabecera_zamora);
        txt_goles_header = itemView.findViewById(R.id.txt_goles_header);
        txt_partidos_header = itemView.findViewById(R.id.txt_partidos_header);
        txt_porcentaje_header = itemView.findViewById(R.id.txt_porcentaje_header);
        golesHeaderDefault = txt_goles_header.getText();
    }

    public static TrofeosSectionViewHolder onCreate(ViewGroup parent) {
        return new TrofeosSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trofeos_futbol_item_header, parent, false));
    }

    public void onBind(String section, int size) {

        // With size zero the title is hidden and its text is left unchanged.
        title.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

        // The title text is only set when the list has at least one entry. The first character is
        // upper-cased, e.g. "zamora" becomes "Zamora". section must be non-empty here, or
        // substring throws.
        if (size > 0) {
            String capitalized = section.substring(0, 1).toUpperCase() + section.substring(1);
            title.setText(capitalized);
        }

        // Resets what the Guruceta and Miguel branches change, so a reused header starts from the
        // layout's defaults.
        txt_partidos_header.setVisibility(View.VISIBLE);
        txt_porcentaje_header.setVisibility(View.VISIBLE);
        txt_goles_header.setText(golesHeaderDefault);

        if (TextUtils.equals(section, PICHICHI) || TextUtils.equals(section, ZARRA)){
            layoutPichichi.setVisibility(View.VISIBLE);
            layoutZamora.setVisibility(View.GONE);

        } else if (TextUtils.equals(section, ZAMORA)) {
            layoutZamora.setVisibility(View.VISIBLE);
            layoutPichichi.setVisibility(View.GONE);
        } else if (TextUtils.equals(section, GURUCETA)){
            layoutZamora.setVisibility(View.VISIBLE);
            layoutPichichi.setVisibility(View.GONE);
            txt_goles_header.setText("Val.");
        } else if (TextUtils.equals(section, MIGUEL)){
            // This replaces the capitalized name, which for "miguel-munoz" would be
            // "Miguel-munoz". It runs even when size is zero, though the title is hidden then.
            title.setText("Miguel Muñoz");
            layoutZamora.setVisibility(View.VISIBLE);
            layoutPichichi.setVisibility(View.GONE);
            txt_goles_header.setText("Val.");
            txt_partidos_header.setVisibility(View.GONE);
            txt_porcentaje_header.setVisibility(View.GONE);
        }

    }
}
