package com.telnoto.marca.fragments.didomi

/**
 * Cookie policy page URLs, one per site edition.
 */
private const val COOKIES_URL_ES = "https://www.sportsdaily.example/cookies.html"
private const val COOKIES_URL_US = "https://www.sportsdaily.example/us/cookies.html"
private const val COOKIES_URL_EN = "https://www.sportsdaily.example/en/cookies.html"
private const val COOKIES_URL_MX = "https://www.sportsdaily.example/mx/cookies.html"
