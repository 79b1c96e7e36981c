package com.telnoto.marca.radiomarca.datatypes

/**
 * The radio programme on air.
 */
data class ProgramaRadioMarca(
    var titulo: String? = null,
    var presentador: String? = null,
    var foto: String? = null
)
