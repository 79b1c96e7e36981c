/*
 * Holds classification-model activation lists, kept separate for GAM and Xandr.
 */
package com.welredor.android.classificationmodels

data class ClassificationModelActivations(val gamActivations: List<String>, val xandrActivations: List<String>)
