package com.telnoto.marca.activities

/**
 * Literal placeholder key, matched with the braces included.
 */
private const val JWT_PARAM_KEY = "{jwt}"
