/*
 * Pairs a news item's id with its url, both required and mutable.
 */
package com.telnoto.marca.datatypes

data class UserNewsRequest(
    var id:String,
    var url:String
)
