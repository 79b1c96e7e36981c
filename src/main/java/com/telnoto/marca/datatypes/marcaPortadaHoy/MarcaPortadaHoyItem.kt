package com.telnoto.marca.datatypes.marcaPortadaHoy

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Today's print cover: the url of its image.
 */
@Parcelize
class MarcaPortadaHoyItem(var url: String? = null) : Parcelable
