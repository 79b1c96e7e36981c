package com.ue.projects.framework.ueregistro.conectividad;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ue.projects.framework.ueregistro.model.UESuscripcion;
import com.ue.projects.framework.ueregistro.utils.UtilParser;

import java.util.List;

/**
 * Clase que se encarga de obtener las suscripciones a partir de los datos recibidos.
 */
public class TareaDatosSuscripcionesObtener extends AsyncTask<String, Void, List<UESuscripcion>> {

    /**
     * Listener para observar el cambio de la tarea.
     */
    OnSuscripcionesListener mListener;

    /**
     * Constructor por defecto. Obliga a definir un listener.
     *
     * @param pListener listener para observar la finalización de la tarea.
     */
    public TareaDatosSuscripcionesObtener(OnSuscripcionesListener pListener) {
        // The listener is never checked for null, and onPostExecute always calls it, so a listener
        // must be passed.
        super();
        mListener = pListener;
    }

    @Override
    protected void onPostExecute(List<UESuscripcion> pSuscripciones) {
        super.onPostExecute(pSuscripciones);
        // The listener must accept null. It gets null when there were no parameters or the data
        // string was empty.
        if (pSuscripciones != null) {
            mListener.onFinish(pSuscripciones);
        } else {
            mListener.onFinish(null);
        }
    }

    @Override
    protected List<UESuscripcion> doInBackground(String... pParametros) {
        // Only the first parameter is read, and any extra parameters are ignored.
        if (pParametros.length == 0) {
            return null;
        } else {
            String datos = pParametros[0];

            if (!TextUtils.isEmpty(datos)) {
                return UtilParser.parserDatosSuscripciones(datos);
            } else {
                return null;
            }
        }
    }

    /**
     * Listener que debe extender cualquier objeto que quiera observar los eventos de resultado de la tarea.
     */
    public interface OnSuscripcionesListener {
        public void onFinish(List<UESuscripcion> suscripciones);

    }
}
