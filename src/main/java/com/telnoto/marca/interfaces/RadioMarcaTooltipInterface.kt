package com.telnoto.marca.interfaces

import android.view.View

/**
 * Implemented by the screen that handles tooltip clicks.
 */
interface RadioMarcaTooltipInterface {
    /**
     * Es llamado cuando se hace click en algun elemento cuyo tooltip contiene texto
     *
     */
    fun onClickTooltipRM(view: View)
}
