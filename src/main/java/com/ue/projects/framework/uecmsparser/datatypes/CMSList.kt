/*
 * Parcelable list of CMSItem entries with id, title, section id and author, whose list methods
 * delegate to listItems and fall back to defaults when it is null. equals and hashCode use only
 * id, idSeccion and listItems. Items are parceled with writeParcelable, and author is written
 * inline behind a 0/1 flag.
 */
package com.ue.projects.framework.uecmsparser.datatypes

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class CMSList(
        var id: String?,
        var titulo: String?,
        var idSeccion: String?,
        var listItems: ArrayList<CMSItem?>?,
        var author: UEAuthor?
) : Parcelable {

    /**
     * Starts with an empty, non-null list so the add methods take effect.
     */
    constructor() : this(null, null, null, ArrayList(), null)

    /**
     * id and author stay null.
     */
    constructor(list: ArrayList<CMSItem?>?, titulo: String?, idSeccion: String?) : this(null, titulo, idSeccion, list, null)


    // convenience operations

    fun add(item: CMSItem?) : Boolean = run { listItems?.add(item); listItems != null }

    /**
     * Does nothing when listItems is null; otherwise an out-of-range index throws from ArrayList.
     */
    fun add(index: Int, item: CMSItem) : Unit { listItems?.add(index, item) }

    /**
     * Returns true for any non-null collection, even when listItems is null and nothing was added.
     */
    fun addAll(collection: Collection<CMSItem?>?) : Boolean = when {
            collection == null -> false
            else -> run { listItems?.addAll(collection);true }
    }
    /**
     * A null index or collection returns false without touching the list.
     */
    fun addAll(index: Int?, collection: Collection<CMSItem?>?) : Boolean = when {
            collection == null || index == null -> false
            else -> run { listItems?.addAll(index, collection);true }
    }

    fun clear() : Unit { listItems?.clear() }

    /**
     * Returns null when listItems is null; otherwise an out-of-range index throws.
     */
    operator fun get(index: Int) : CMSItem? = listItems?.get(index)

    /**
     * A null listItems counts as empty: size 0 and isEmpty true.
     */
    fun size() : Int = listItems?.size ?: 0

    fun isEmpty() : Boolean = listItems?.isEmpty() ?: true

    operator fun contains(item: Any?) : Boolean = listItems?.contains(item) ?: false

    fun indexOf(item: Any?) : Int = listItems?.indexOf(item) ?: -1

    /**
     * An Int argument selects this index overload rather than remove(Any?).
     */
    fun remove(index: Int) : CMSItem? = listItems?.removeAt(index)

    fun remove(item: Any?) : Boolean = listItems?.remove(item) ?: false

    operator fun set(index: Int, item: CMSItem) : CMSItem? = listItems?.set(index, item)


    // non operators
    fun getCMSListItems() : ArrayList<CMSItem?>? = listItems

    fun setCMSListItems(list: ArrayList<CMSItem?>?) : Unit { listItems = list }


    /**
     * titulo and author are ignored, so lists differing only in those are equal; TextUtils.equals
     * treats two null section ids as equal.
     */
    override fun equals(other: Any?): Boolean  = when {
            other !is CMSList -> false
            else -> {
                id == other.id
                        && TextUtils.equals(idSeccion, other.idSeccion)
                        && listItems == other.listItems
            }
        }

    /**
     * Hashes the same three fields equals compares; with all three null the result is 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (idSeccion?.hashCode() ?: 0)
        result = 31 * result + (listItems?.hashCode() ?: 0)
        return result
    }

    /**
     * Null items are skipped, since their null id never equals the non-null idRelated.
     */
    fun findById(idRelated : String) : CMSItem? = getCMSListItems()?.find { it?.id == idRelated }

    /**
     * A null id matches any null item or any item whose id is null.
     */
    fun isIdInList(id : String?) : Boolean {
        return listItems?.any { it?.id == id } ?: false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.titulo)
        dest.writeString(this.idSeccion)
        if(this.listItems == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(this.listItems?.size ?: 0)
            for (item in this.listItems!!) {
                // writeParcelable records each item's class name before its data, so null entries
                // and CMSItem subclasses are restored.
                dest.writeParcelable(item, flags)
            }
        }
        if(this.author == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            this.author?.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CMSList> {
        override fun createFromParcel(parcel: Parcel): CMSList {
            val id = parcel.readString();
            val title = parcel.readString();
            val section = parcel.readString();

            // Read order mirrors writeToParcel: three strings, the list flag and items, then the
            // author flag.
            var array: ArrayList<CMSItem?>? = if(parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<CMSItem?>(size).apply {
                        repeat(size) { add(parcel.readParcelable<CMSItem>(CMSList::class.java.classLoader)) }
                    }
                }

            val author: UEAuthor? = if(parcel.readInt() == 0) null else UEAuthor.CREATOR.createFromParcel(parcel)
            return CMSList(id, title, section, array, author)
        }

        override fun newArray(size: Int): Array<CMSList?> {
            return arrayOfNulls(size)
        }
    }
}
