// Stand-in for ColorPickerDialog (net.margaritov.preference.colorpicker, old code, not served): a dialog without a
// picker; the listener hears of no change.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;

public class ColorPickerDialog extends Dialog {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor) { super(context); }

    public void setOnColorChangedListener(OnColorChangedListener listener) { }
}
