/*
 * Callback told the integer id of a tapped CMS button.
 */
package com.telnoto.marca.interfaces

interface OnButtonCMSClickListener {
    fun onButtonCMSClickListener(id: Int)
}
