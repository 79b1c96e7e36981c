/*
 * Lets the user adjust article text size with a seek bar and previews it on three sample views.
 * The stored value is an offset in sp added to fixed base sizes: 18 for the title, 10 for the
 * author and 16 for the description. It is kept in the default shared preferences under
 * SHARED_FONT_SIZE, with 0 when unset. Seek bar progress maps to the offset by subtracting 5, and
 * each change writes the offset and then resizes the preview from the stored value.
 */
package com.telnoto.marca.fragments.ajustes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.BaseFragment;

public class ConfiguracionTamanoTextoFragment extends BaseFragment {

    /*=== public variables ===*/
    public static final String SHARED_FONT_SIZE = "shared_font_size";
    /**
     * Static, so the last offset chosen is shared by every instance of this fragment within the
     * process.
     */
    private static int size;
    float fontSizeTitleDefault = 18.f;
    float fontSizeAutorDefault = 10.f;
    float fontSizeDescriptionDefault = 16.f;

    TextView title;
    TextView autor;
    TextView description;

    /*=== private variables ===*/
    private SeekBar seekBar;

    /*=== public methods ===*/
    public static ConfiguracionTamanoTextoFragment newInstance() {
        return new ConfiguracionTamanoTextoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tamano_texto_configuracion, container, false);
        title = view.findViewById(R.id.apariencia_cover_title);
        autor = view.findViewById(R.id.apariencia_cover_autor);
        description = view.findViewById(R.id.apariencia_pantalla_text);

        // With no stored offset the preview uses the base sizes; an offset of 3 gives 21, 13 and
        // 19 sp.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeTitleDefault + getFontSize());
        autor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeAutorDefault + getFontSize());
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDescriptionDefault + getFontSize());

        // The seek bar progress is the stored size offset shifted by 5
        seekBar = view.findViewById(R.id.seekbar_control);
        seekBar.setProgress(getFontSize() + 5);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 2 gives offset -3, which shrinks the title to 15 sp.
                size = progress - 5;
                changeFontSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-applies the last offset when the drag ends and stores it again.
                seekBar.setProgress(size + 5);
                changeFontSize();
            }
        });

        return view;
    }

    /*=== callback ===*/
    public interface OnChangeFontSizeListener {
        void changeFontSize(int fontSize);
    }

    @Override
    public void analiticaStart() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /*=== private methods ===*/
    private int getFontSize() {
        // Read on every call rather than cached, so each size update reflects the latest stored
        // offset.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        return sharedPref.getInt(SHARED_FONT_SIZE, 0);
    }

    private void changeFontSize() {
        // apply updates the in-memory preferences at once, so the getFontSize reads below already
        // see the new offset before the disk write finishes.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(SHARED_FONT_SIZE, size).apply();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeTitleDefault + getFontSize());
        autor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeAutorDefault + getFontSize());
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeDescriptionDefault + getFontSize());
    }
}
