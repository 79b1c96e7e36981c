/*
 * Shows a date picker in a dialog under a toolbar that carries the title and a close action,
 * preset from a year-month-day string given to the constructor. On accept, the chosen date goes
 * back to the listener in the same format with zero-padded month and day, and the dialog closes.
 * The title may be set before or after the view exists. onStart makes the window match its parent
 * in width and wrap its content in height.
 */
package com.ue.projects.framework.ueregistro.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.library.R;

public class UEDialogFragmentDatePicker extends DialogFragment {

    public interface OnClickAceptarFecha  {
        void getFechaSeleccionada(String fecha);
    }

    private OnClickAceptarFecha onClickAceptarFecha;

    private DatePicker datePicker;

    private Toolbar toolbar;

    private String titulo;

    private String mFecha;


    /**
     * With this constructor mFecha stays null, so the picker keeps its default date.
     */
    public UEDialogFragmentDatePicker() {

    }

    public UEDialogFragmentDatePicker(String fecha) {
        mFecha = fecha;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_date_picker, container, false);

        toolbar = rootView.findViewById(R.id.toolbarUEDataPicker);
        datePicker = rootView.findViewById(R.id.seleccionarFecha);

        if(!TextUtils.isEmpty(mFecha)) {
            String[] fecha = mFecha.split("-");
            // Fewer than three parts leaves the default date and extra parts are ignored. A
            // non-numeric part throws before updateDate runs, so the picker is left unchanged.
            if(fecha.length > 2) {
                try {
                    // The date string uses 1-based months, DatePicker expects 0-based
                    datePicker.updateDate(Integer.parseInt(fecha[0]), Integer.parseInt(fecha[1]) - 1, Integer.parseInt(fecha[2]));
                }catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }

        toolbar.setNavigationOnClickListener(v -> UEDialogFragmentDatePicker.this.dismiss());

        if(!TextUtils.isEmpty(titulo)) {
            toolbar.setTitle(titulo);
        }

        View btnAceptar = rootView.findViewById(R.id.boton_principal_registro_unico);
        btnAceptar.setOnClickListener(v -> {

            // With no listener set, accepting does nothing and the dialog stays open.
            if(onClickAceptarFecha != null) {
                // getMonth is 0-based: index 2 becomes "3", padded to "03"; a day of 5 becomes
                // "05".
                String month = Integer.toString(datePicker.getMonth() + 1);
                if(month.length() == 1) {
                    month = "0"+month;
                }

                String day = Integer.toString(datePicker.getDayOfMonth());
                if(day.length() == 1) {
                    day = "0"+day;
                }

                onClickAceptarFecha.getFechaSeleccionada(datePicker.getYear()+"-"+month+"-"+day);
                UEDialogFragmentDatePicker.this.dismiss();
            }
        });

        return rootView;
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
        // Before onCreateView the toolbar is null, and titulo is applied there instead.
        if(toolbar != null && !TextUtils.isEmpty(titulo)) {
            toolbar.setTitle(titulo);
        }
    }

    public void setOnClickAceptarFecha(OnClickAceptarFecha onClickAceptarFecha) {
        this.onClickAceptarFecha = onClickAceptarFecha;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if(getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        getDialog()
                .getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
}
