package com.ue.projects.framework.ueregistro.adapter

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter for the country names, in the order given.
 */
class CountryAdapter(context: Context, countries: Array<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countries) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
