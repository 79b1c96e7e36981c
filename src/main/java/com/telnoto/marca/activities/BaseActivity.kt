package com.telnoto.marca.activities

/**
 * Top-level and public, unlike the key below, so other files can share it.
 */
const val CURRENT_CONSENT_ORDER_ID = "Consent_CurrentOrderId"
private const val KEY_IS_R_MARCA_ACTIVE = "activate_radio_marca"
