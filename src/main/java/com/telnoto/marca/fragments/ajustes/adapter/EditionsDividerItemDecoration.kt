package com.telnoto.marca.fragments.ajustes.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnoto.marca.R
import com.telnoto.marca.widgets.home.MCDividerItemDecoration

/**
 * One-pixel line between the editions of the edition list.
 */
class EditionsDividerItemDecoration(context: Context) :
    MCDividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.color.gray_2, 1)
