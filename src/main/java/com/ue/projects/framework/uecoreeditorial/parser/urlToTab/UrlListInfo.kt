/*
 * One URL-matching entry: a web URL and the native section it opens.
 */
package com.ue.projects.framework.uecoreeditorial.parser.urlToTab

data class UrlListInfo(var url: String = "", var info: UrlElement = UrlElement())
