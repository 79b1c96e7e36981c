/*
 * Builds a full-width modal dialog with a title, a message and one accept button that closes it.
 * Both constructors apply the UEAppTheme_DialogTheme style and call init. init sets the content
 * layout, stretches the window to its parent's width with content height and a transparent
 * background, and caches the three views. Callers then set the title and message through the
 * String or resource-id overloads before showing the dialog.
 */
package com.ue.projects.framework.uecomponents.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ue.projects.framework.uecomponents.R;
import com.ue.projects.framework.uecomponents.view.UETextViewLayout;

public class UEDialogModal extends Dialog {
    private Button ueDialogModalBotonAceptar;
    private UETextViewLayout ueDialogModalTexto;
    private UETextViewLayout ueDialogModalTitulo;

    public UEDialogModal(Context context) {
        super(context, R.style.UEAppTheme_DialogTheme);
        init(context);
    }

    public UEDialogModal(Context context, int themeResId) {
        super(context, R.style.UEAppTheme_DialogTheme);
        init(context);
    }

    /**
     * Resolves the string resource and delegates to the String overload, so the same hide-on-empty
     * rule applies.
     */
    public void setTextTitle(int resId) {
        setTextTitle(getContext().getResources().getString(resId));
    }

    /**
     * A null or empty title only hides the title view; its earlier text stays in the view.
     */
    public void setTextTitle(String title) {
        if (this.ueDialogModalTitulo != null) {
            if (!TextUtils.isEmpty(title)) {
                this.ueDialogModalTitulo.setVisibility(View.VISIBLE);
                this.ueDialogModalTitulo.setText(title);
                return;
            }
            this.ueDialogModalTitulo.setVisibility(View.GONE);
        }
    }

    public void setText(int resId) {
        setText(getContext().getResources().getString(resId));
    }

    public void setText(String text) {
        if (this.ueDialogModalTexto != null) {
            this.ueDialogModalTexto.setText(text);
        }
    }

    private void init(Context context) {
        setContentView(R.layout.ue_component_dialog_modal);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current window attributes first keeps the theme's other window settings, and
        // only the width and height are overridden.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.ueDialogModalTitulo = findViewById(R.id.ue_dialog_modal_titulo);
        this.ueDialogModalTexto = findViewById(R.id.ue_dialog_modal_texto);
        this.ueDialogModalBotonAceptar = findViewById(R.id.ue_dialog_modal_boton_aceptar);
        // The accept button cancels rather than dismisses, so an OnCancelListener set by the
        // caller runs as the dialog closes.
        this.ueDialogModalBotonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEDialogModal.this.cancel();
            }
        });
    }
}
