/*
 * Callback through which a row reports a switch change for a notification service, passing the
 * service and the new state.
 */
package com.telnoto.marca.ui.settings.notifications;

import com.telnoto.marca.model.notifications.ServicioNotificaciones;

public interface OnServicioNotificacionesIteractionListener {

    public void onServicioNotificacionesSwitchChange(ServicioNotificaciones servicioNotificaciones, boolean checked);

}
