package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Object used to store information across all the app
 */
@Suppress("unused")
class PersistentData {
    /**
     * Tells moveParam which typed getter and putter to use when it copies a key out of the old
     * file.
     */
    enum class Type(val value: Int) {
        STRING(1), BOOLEAN(2), INTEGER(3), LONG(4), STRING_SET(5)
    }
    
    companion object {
        /**
         * This is the older preferences file. Keys found only here are either read from it or
         * moved into the current file.
         */
        private const val OLD_NAME = "JsonInfo"
        
        private fun getSharedPreferencesName(context: Context): String {
            return context.packageName + "_preferences"
        }
        
        /**
         * Returns the current file unless the key exists only in the old one. If a type is given,
         * the key is first moved into the current file and the current file is returned. If no
         * type is given, as in containsKey and remove, the old file itself is returned so the key
         * is acted on where it lives.
         */
        private fun getSharedPreferences(
                c: Context,
                key: String,
                type: Type? = null
        ): SharedPreferences {
            val sharedPreferences = c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE)
            if (!sharedPreferences.contains(key)) {
                val sharedPreferencesAlternative = c.getSharedPreferences(OLD_NAME, Context.MODE_PRIVATE)
                if (sharedPreferencesAlternative.contains(key)) {
                    return if (type == null) {
                        sharedPreferencesAlternative
                    } else {
                        // apply() updates the in-memory map straight away, so reading from the
                        // current file right after the move already sees the copied value.
                        moveParam(key, sharedPreferences, sharedPreferencesAlternative, type)
                        sharedPreferences
                    }
                }
            }
            return sharedPreferences
        }
        
        fun setString(c: Context?, key: String?, value: String?) {
            // A null value or context is ignored rather than stored, so an existing key keeps its
            // previous value.
            if (value == null || c == null) return
            val sh = c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE).edit()
            sh.putString(key, value)
            sh.apply()
        }
        
        /**
         * A null context yields "" rather than def.
         */
        fun getString(c: Context?, key: String, def: String?): String {
            if (c == null) {
                return ""
            }
            var result: String?
            val sharedPreferences = getSharedPreferences(c, key, Type.STRING)
            try {
                result = sharedPreferences.getString(key, def)
            } catch (e: ClassCastException) {
                // The value was stored as a boolean; it is replaced by its string form ("1"/"0")
                val value = sharedPreferences.getBoolean(key, false)
                result = if (value) "1" else "0"
                sharedPreferences.edit().remove(key).apply()
                sharedPreferences.edit().putString(key, result).apply()
            }
            // A missing key returns def, and a null def becomes "".
            return result ?: ""
        }
        
        fun getString(c: Context?, key: String): String {
            if (c == null) {
                return ""
            }
            var result: String?
            val sharedPreferences = getSharedPreferences(c, key, Type.STRING)
            try {
                result = sharedPreferences.getString(key, "") ?: ""
            } catch (e: ClassCastException) {
                // The value was stored as a boolean; it is replaced by its string form ("1"/"0")
                val value = sharedPreferences.getBoolean(key, false)
                result = if (value) "1" else "0"
                sharedPreferences.edit().remove(key).apply()
                sharedPreferences.edit().putString(key, result).apply()
            }
            return result ?: ""
        }
        
        fun setStringSet(c: Context?, key: String, value: Set<String>) {
            if (c == null) return
            val sh = c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE).edit()
            sh.putStringSet(key, value)
            sh.apply()
        }
        
        fun getStringSet(c: Context?, key: String): Set<String> {
            if (c == null) {
                return emptySet()
            }
            val sharedPreferences = getSharedPreferences(c, key, Type.STRING_SET)
            return sharedPreferences.getStringSet(key, emptySet()) ?: emptySet()
        }
        
        fun setBool(c: Context?, key: String, value: Boolean?) {
            if (value == null || c == null) return
            val sh = c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE).edit()
            sh.putBoolean(key, value)
            sh.apply()
        }
        
        fun getBool(c: Context?, key: String): Boolean {
            if (c == null) {
                return false
            }
            val sharedPreferences = getSharedPreferences(c, key, Type.BOOLEAN)
            // A missing key yields false.
            return sharedPreferences.getBoolean(key, false)
        }
        
        fun getBool(c: Context?, key: String, def: Boolean?): Boolean {
            if (c == null) {
                return false
            }
            val sharedPreferences = getSharedPreferences(c, key, Type.BOOLEAN)
            return sharedPreferences.getBoolean(key, def!!)
        }
        
        fun setInt(c: Context?, key: String?, value: Int?) {
            if (value == null || c == null) return
            val sh = c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE).edit()
            sh.putInt(key, value)
            sh.apply()
        }
        
        fun getInt(c: Context?, key: String): Int {
            if (c == null) {
                return 0
            }
            val sharedPreferences = getSharedPreferences(c, key, Type.INTEGER)
            return sharedPreferences.getInt(key, 0)
        }
        
        fun setLong(c: Context?, key: String?, value: Long?) {
            if (value == null || c == null) return
            val sh = c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE).edit()
            sh.putLong(key, value)
            sh.apply()
        }
        
        fun getLong(c: Context?, key: String): Long {
            if (c == null) {
                return 0L
            }
            val sharedPreferences = getSharedPreferences(c, key, Type.LONG)
            return sharedPreferences.getLong(key, 0)
        }
        
        /**
         * Checks the current file, then the old one. The key is never moved here.
         */
        fun containsKey(c: Context?, key: String): Boolean {
            if (c == null) {
                return false
            }
            val sharedPreferences = getSharedPreferences(c, key)
            return sharedPreferences.contains(key)
        }
        
        fun remove(c: Context?, key: String) {
            remove(c, key, false)
        }
        
        /**
         * With now set, commit() writes synchronously, so the removal is on disk when this
         * returns. Otherwise apply() writes in the background. The key is removed from both the
         * current and the old file.
         */
        fun remove(c: Context?, key: String, now: Boolean = false) {
            if (c == null) return
            val sharedPreferences = getSharedPreferences(c, key)
            val editor = sharedPreferences.edit()
            editor.remove(key)
            val oldEditor = c.getSharedPreferences(OLD_NAME, Context.MODE_PRIVATE).edit()
            oldEditor.remove(key)
            if (now) {
                editor.commit()
                oldEditor.commit()
            } else {
                editor.apply()
                oldEditor.apply()
            }
        }
        
        /**
         * Copies the key from the old file into the current one with the typed getter, then
         * deletes it from the old file. If the stored value has another type, the getter throws
         * ClassCastException. That is logged and the key stays in the old file. A boolean asked
         * for as a string is moved as a boolean, which getString then turns into "1"/"0".
         */
        private fun moveParam(
                key: String,
                preferences: SharedPreferences,
                preferencesAlternative: SharedPreferences,
                type: Type
        ) {
            try {
                if (type == Type.STRING) {
                    preferencesAlternative.getString(key, null)?.apply {
                        preferences.edit().putString(key, this).apply()
                    }
                } else if (type == Type.BOOLEAN) {
                    val result = preferencesAlternative.getBoolean(key, false)
                    preferences.edit().putBoolean(key, result).apply()
                } else if (type == Type.INTEGER) {
                    val result = preferencesAlternative.getInt(key, 0)
                    preferences.edit().putInt(key, result).apply()
                } else if (type == Type.LONG) {
                    val result = preferencesAlternative.getLong(key, 0)
                    preferences.edit().putLong(key, result).apply()
                } else if (type == Type.STRING_SET) {
                    val result = preferencesAlternative.getStringSet(key, null)
                    preferences.edit().putStringSet(key, result).apply()
                }
                // Runs only after the copy succeeded, so a type mismatch never loses the stored
                // value.
                preferencesAlternative.edit().remove(key).apply()
            } catch (e: ClassCastException) {
                Log.d("preferences move", "moveParam: $e")
                if (type == Type.STRING) moveParam(key, preferences, preferencesAlternative, Type.BOOLEAN)
            }
        }
    
        /**
         * Method to save a complete list
         * @param c App context is needed to save data
         * @param key Key to identificate the saved list
         * @param list List of T items
         */
        fun <T> setList(c: Context, key: String?, list: List<T>) {
            // The list is stored as a JSON array string under key, and getList reads it back.
            val gson = Gson()
            val json = gson.toJson(list)
            set(c, key, json)
        }
        
        /**
         * Method to set a String to shared preferences
         * @param c App context is needed to save data
         * @param key Key to identificate the saved String
         * @param value String value to store
         */
        operator fun set(c: Context, key: String?, value: String?) {
            // Writes only to the current file, never to the old one.
            c.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE)
                .edit().putString(key, value).apply()
        }
        
        /**
         * Method to obtain a list of items stored
         * @param c App context is needed to save data
         * @param key Key to identificate the saved list
         * @param clazz [Class] of the un-parametrized list type needed
         */
        fun <T> getList(c: Context?, key: String?, clazz: Class<T>): List<T> {
            val gson = Gson()
            // getList reads only the current file. A null context or a missing key gives an empty
            // list.
            val preferences = c?.getSharedPreferences(getSharedPreferencesName(c), Context.MODE_PRIVATE)
            preferences?.getString(key, null)?.let {
                // Builds List<clazz> at runtime because T is erased. Without it Gson would return
                // its own map objects instead of clazz instances.
                val type = TypeToken.getParameterized(List::class.java, clazz).type
                return gson.fromJson(it, type)
            }
            return ArrayList()
        }
        
        /**
         * Method to parse a list of items from json String
         * @param json JSON String with the list of items
         * @param clazz [Class] of the un-parametrized list type needed
         */
        fun <T> getListFromJson(json: String?, clazz: Class<T>): List<T> {
            val gson = Gson()
            // Same runtime List<clazz> type as in getList.
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            return gson.fromJson(json, type)
        }
    }
}
