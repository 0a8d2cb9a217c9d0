package com.zennetro.library.login.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceData {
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
         * Changing this name, including the numeric suffix, points every call at a different
         * preferences file, so values stored under the old name are no longer read.
         */
        private val STORE: String = "com.sollazo.wordrush.STORE_" + 1

        fun getBoolean(
            context: Context,
            key: Key,
        ): Boolean =
            try {
                // If the stored value or the key's default is not a Boolean, the cast or read
                // throws and the catch returns false instead.
                getShearedPreference(context).getBoolean(key.key, key.defaultValue as Boolean)
            } catch (e: Exception) {
                false
            }

        fun setBoolean(
            context: Context,
            key: Key,
            value: Boolean,
        ) {
            // commit() writes synchronously before returning; its success result is discarded.
            getShearedPreferenceEditor(context)
                .putBoolean(key.key, value)
                .commit()
        }

        fun getString(
            context: Context,
            key: Key,
        ): String =
            try {
                getShearedPreference(context).getString(key.key, key.defaultValue as String?)
            } catch (e: Exception) {
                ""
            }

        fun setString(
            context: Context,
            key: Key,
            value: String,
        ) {
            getShearedPreferenceEditor(context)
                .putString(key.key, value)
                .commit()
        }

        fun getFloat(
            context: Context,
            key: Key,
        ): Float =
            try {
                // No key has a Float default, so the cast throws and this returns 0.0f whatever is
                // stored.
                getShearedPreference(context).getFloat(key.key, key.defaultValue as Float)
            } catch (e: Exception) {
                0.0f
            }

        fun setFloat(
            context: Context,
            key: Key,
            value: Float,
        ) {
            getShearedPreferenceEditor(context)
                .putFloat(key.key, value)
                .commit()
        }

        fun getInt(
            context: Context,
            key: Key,
        ): Int =
            try {
                getShearedPreference(context).getInt(key.key, key.defaultValue as Int)
            } catch (e: Exception) {
                0
            }

        fun setInt(
            context: Context,
            key: Key,
            value: Int,
        ) {
            getShearedPreferenceEditor(context)
                .putInt(key.key, value)
                .commit()
        }

        fun getLong(
            context: Context,
            key: Key,
        ): Long =
            try {
                // No key has a Long default, so the cast throws and this returns 0 whatever is
                // stored.
                getShearedPreference(context).getLong(key.key, key.defaultValue as Long)
            } catch (e: Exception) {
                0
            }

        fun setLong(
            context: Context,
            key: Key,
            value: Long,
        ) {
            getShearedPreferenceEditor(context)
                .putLong(key.key, value)
                .commit()
        }

        fun clearStore(context: Context) {
            // Removes every key in this store, so later reads fall back to each key's default.
            getShearedPreferenceEditor(context).clear().commit()
        }

        private fun getShearedPreference(context: Context): SharedPreferences = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

        private fun getShearedPreferenceEditor(context: Context): SharedPreferences.Editor = getShearedPreference(context).edit()
    }
}
