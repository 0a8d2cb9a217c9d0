/*
 * Wraps one private SharedPreferences file behind typed get and set helpers keyed by the Key enum.
 * Each getter reads the key's stored name and falls back to the enum's default when nothing is
 * stored. Any exception during a read, such as a default or stored value of another type, yields
 * false, zero or an empty string instead. Setters commit synchronously, so a value is persisted
 * when the call returns.
 */
package com.zennetro.library.login.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceData {
    /**
     * A default's runtime type must match the getter used: LIFE_LINE's default 4 is an Int, so
     * getInt returns 4 when unset, while getLong fails the cast to Long and returns 0.
     */
    enum class Key(
        val key: String,
        val defaultValue: Any,
    ) {
        IS_GAME_INITIALIZED("IS_GAME_INITIALIZED", false),
        IS_SHOW_INFO_DIALOG("IS_SHOW_INFO_DIALOG", false),
        SERVER_APP_VER("SERVER_APP_VER", 0),
        FB_USER_ID("FB_USER_ID", ""),
        LIFE_LINE("LIFE_LINE", 4),
    }

    companion object {
        /**
         * Concatenation gives a file name ending in "STORE_1"; changing it makes every call use a
         * different, empty file.
         */
        private val STORE: String = "com.sollazo.wordrush.STORE_" + 1

        fun getBoolean(
            context: Context,
            key: Key,
        ): Boolean =
            try {
                getSharedPreference(context).getBoolean(key.key, key.defaultValue as Boolean)
            } catch (e: Exception) {
                // Reached when the stored value or the key's default is not a Boolean, for example
                // SERVER_APP_VER.
                false
            }

        fun setBoolean(
            context: Context,
            key: Key,
            value: Boolean,
        ) {
            getSharedPreferenceEditor(context)
                .putBoolean(key.key, value)
                .commit()
        }

        fun getString(
            context: Context,
            key: Key,
        ): String =
            try {
                // The cast accepts String or null, so a non-String default such as LIFE_LINE
                // throws and returns the empty string.
                getSharedPreference(context).getString(key.key, key.defaultValue as String?)
            } catch (e: Exception) {
                ""
            }

        fun setString(
            context: Context,
            key: Key,
            value: String,
        ) {
            getSharedPreferenceEditor(context)
                .putString(key.key, value)
                .commit()
        }

        fun getFloat(
            context: Context,
            key: Key,
        ): Float =
            try {
                getSharedPreference(context).getFloat(key.key, key.defaultValue as Float)
            } catch (e: Exception) {
                0.0f
            }

        fun setFloat(
            context: Context,
            key: Key,
            value: Float,
        ) {
            getSharedPreferenceEditor(context)
                .putFloat(key.key, value)
                .commit()
        }

        fun getInt(
            context: Context,
            key: Key,
        ): Int =
            try {
                getSharedPreference(context).getInt(key.key, key.defaultValue as Int)
            } catch (e: Exception) {
                0
            }

        fun setInt(
            context: Context,
            key: Key,
            value: Int,
        ) {
            getSharedPreferenceEditor(context)
                .putInt(key.key, value)
                .commit()
        }

        fun getLong(
            context: Context,
            key: Key,
        ): Long =
            try {
                getSharedPreference(context).getLong(key.key, key.defaultValue as Long)
            } catch (e: Exception) {
                0
            }

        fun setLong(
            context: Context,
            key: Key,
            value: Long,
        ) {
            getSharedPreferenceEditor(context)
                .putLong(key.key, value)
                .commit()
        }

        fun clearStore(context: Context) {
            // Removes every key in this file, so later reads return each Key's default.
            getSharedPreferenceEditor(context).clear().commit()
        }

        private fun getSharedPreference(context: Context): SharedPreferences = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

        private fun getSharedPreferenceEditor(context: Context): SharedPreferences.Editor = getSharedPreference(context).edit()
    }
}
