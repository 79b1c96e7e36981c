/*
 * Binds one notification service to a list row that has a name and a switch. onBind sets the
 * separator's visibility from the service's category, shows the name and sets the switch's enabled
 * and checked state. It then attaches a listener that reports a toggle through
 * OnServicioNotificacionesIteractionListener. onCreate inflates the row layout for a RecyclerView
 * parent.
 */
package com.telnoto.marca.ui.settings.notifications;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.notifications.ServicioNotificaciones;

public class ServicioNotificacionesViewHolder extends RecyclerView.ViewHolder {

    private View separator;
    private TextView nombre;
    private SwitchCompat mSwitch;

    public ServicioNotificacionesViewHolder(View itemView) {
        super(itemView);
        separator = itemView.findViewById(R.id.settings_notification_item_separator);
        nombre = (TextView) itemView.findViewById(R.id.settings_notification_item_checkbox);
        mSwitch = (SwitchCompat) itemView.findViewById(R.id.settings_notification_item_name);
    }

    public void onBind(final ServicioNotificaciones servicioNotificaciones, boolean switchEnabled, final boolean checked, final OnServicioNotificacionesIteractionListener mListener) {

        // The separator is hidden only for a category exactly equal to "Noticias"; any other
        // category, null included, shows it.
        if (!TextUtils.equals(servicioNotificaciones.getCategoria(), "Noticias")) separator.setVisibility(View.VISIBLE);
        else separator.setVisibility(View.GONE);
        nombre.setText(servicioNotificaciones.getNombre());
        // The old listener is removed before setChecked, so restoring the state of a recycled row
        // does not fire a change for the previous item.
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setEnabled(switchEnabled);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    // After a toggle the switch stays disabled until the row is bound again with
                    // switchEnabled true. The reported state is the negation of the bound checked
                    // value, not isChecked.
                    buttonView.setEnabled(false);
                    mListener.onServicioNotificacionesSwitchChange(servicioNotificaciones, !checked);
                }

            }
        });

    }


    public static ServicioNotificacionesViewHolder onCreate(ViewGroup parent) {
        return new ServicioNotificacionesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_notification_item, parent, false));
    }
}
