/*
 * Parcelable wrapper around a non-null list of UEIndexData entries.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UEDefaultIndexes(var indexes: List<UEIndexData>) : Parcelable
