package com.telnoto.marca.fragments.mysection

private const val ADMODEL_MARCADOR = "marcador"

private const val INFO_TEXT_SHOWED_KEY = "MIMARCA_INFO_TEXT_SHOWED"
