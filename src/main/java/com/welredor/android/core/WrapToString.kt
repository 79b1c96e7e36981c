/*
 * Runtime-retained Moshi qualifier selecting StringWrapperAdapter for the annotated value.
 */
package com.welredor.android.core

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
internal annotation class WrapToString
