/*
 * Question and answer pair; either may be null.
 */
package com.ue.projects.framework.uecoreeditorial.datatype

data class UEFaqItem(val question: String?, val answer: String?)
