/*
 * A full-width modal dialog with a title, an HTML-formatted body and up to two buttons, using the
 * UEAppTheme_DialogTheme style. Every constructor calls init, which inflates the layout, sizes the
 * window, finds the views and wires both buttons. Each button click first dismisses the dialog and
 * then forwards the click to its stored listener, if one is set. The second button's listener is
 * fixed when the dialog is constructed. The first button's listener can be set at any time,
 * because the click handler reads the field on every click.
 */
package com.ue.projects.framework.ueregistro.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.ue.projects.framework.uecomponents.R;

public class UERegistroDialog extends SafeDialog {

    private TextView ueDialogModalTitulo;
    private TextView ueDialogModalTexto;
    private Button ueDialogModalBotonAceptar;
    private Button ueDialogModalBotonDos;
    private View.OnClickListener mFirstButtonListener;
    private View.OnClickListener mSecondButtonListener;

    public UERegistroDialog(Context context) {
        super(context, R.style.UEAppTheme_DialogTheme);
        init();
    }

    public UERegistroDialog(Context context, View.OnClickListener secondButtonListener) {
        super(context, R.style.UEAppTheme_DialogTheme);
        mSecondButtonListener = secondButtonListener;
        init();
    }

    public UERegistroDialog(Context context, View.OnClickListener secondButtonListener, int passWord) {
        super(context, R.style.UEAppTheme_DialogTheme);
        mSecondButtonListener = secondButtonListener;
        init();
    }

    public void setTextTitle(@StringRes int res) {
        setTextTitle(getContext().getResources().getString(res));
    }

    /**
     * Null or empty text hides the title view rather than leaving a blank row. Non-empty text
     * makes it visible again, so repeated calls can toggle it either way.
     */
    public void setTextTitle(String text) {
        if (ueDialogModalTitulo != null) {
            if (TextUtils.isEmpty(text)) {
                ueDialogModalTitulo.setVisibility(View.GONE);
            } else {
                ueDialogModalTitulo.setVisibility(View.VISIBLE);
                ueDialogModalTitulo.setText(text);
            }
        }
    }

    public void setText(@StringRes int res) {
        setText(ContextCompat.getString(getContext(), res));
    }

    /**
     * The text is parsed as HTML in legacy mode, so inline markup such as bold tags is rendered
     * styled rather than shown literally.
     */
    public void setText(String text) {
        if (ueDialogModalTexto != null) {
            ueDialogModalTexto.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Visibility follows the text: an empty string hides the first button, and any other text
     * shows it.
     */
    public void setUeDialogModalBotonUno(String text) {
        ueDialogModalBotonAceptar.setText(text);
        ueDialogModalBotonAceptar.setVisibility(!TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the first button, this one is made visible for any text passed in, including an empty
     * string.
     */
    public void setUeDialogModalBotonDos(String text) {
        ueDialogModalBotonDos.setText(text);
        ueDialogModalBotonDos.setVisibility(View.VISIBLE);
    }

    /**
     * The button handler set up in init reads this field when the button is clicked, so a listener
     * set after construction or after show still takes effect.
     */
    public void setmFirstButtonListener(View.OnClickListener mFirstButtonListener) {
        this.mFirstButtonListener = mFirstButtonListener;
    }

    private void init() {
        setContentView(com.ue.projects.framework.library.R.layout.ue_component_dialog_modal_dos);

        // The window's current attributes are copied first so that only the width and height
        // change. The dialog then spans the screen width and takes the height of its content.
        Window window = getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A transparent window background means only the layout's own drawing is visible around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ueDialogModalTitulo = findViewById(R.id.ue_dialog_modal_titulo);
        ueDialogModalTexto = findViewById(R.id.ue_dialog_modal_texto);
        ueDialogModalBotonAceptar = findViewById(com.ue.projects.framework.library.R.id.ue_dialog_modal_boton_aceptar);
        ueDialogModalBotonDos = findViewById(com.ue.projects.framework.library.R.id.ue_dialog_modal_boton_accion_dos);

        // The second button stays hidden until setUeDialogModalBotonDos gives it text.
        ueDialogModalBotonDos.setVisibility(View.GONE);

        // The dialog is dismissed before the listener runs, so any screen or dialog the listener
        // opens appears with this one already closing.
        ueDialogModalBotonAceptar.setOnClickListener(view -> {
            dismiss();
            if (mFirstButtonListener != null) mFirstButtonListener.onClick(view);
        });

        ueDialogModalBotonDos.setOnClickListener(view -> {
            dismiss();
            if (mSecondButtonListener != null) mSecondButtonListener.onClick(view);
        });
    }
}
