// Part of the Facebook stand-in (Facebook's SDK and servers can't be had here): the accounts and
// their friends, read from the JSON file that -Dwordrush.facebook.accounts names, shaped as
// {"<id>": {"name": "…", "friends": ["<id>", …]}, …}.
package com.facebook

import org.json.JSONObject
import java.io.File

internal object FacebookAccounts {

    const val FILE_SETTING = "wordrush.facebook.accounts"

    private fun accounts(): JSONObject {
        val file = System.getProperty(FILE_SETTING)?.let { File(it) }
        return if (file != null && file.exists()) JSONObject(file.readText()) else JSONObject()
    }

    fun name(id: String): String? = accounts().optJSONObject(id)?.optString("name")

    /**
     * The account's friends as Graph's {"data":[{"id":…,"name":…},…]}; null for an unknown id.
     */
    fun friends(id: String): JSONObject? {
        val accounts = accounts()
        val friendIds = accounts.optJSONObject(id)?.optJSONArray("friends") ?: return null
        val data = org.json.JSONArray()
        for (i in 0 until friendIds.length()) {
            val friendId = friendIds.getString(i)
            accounts.optJSONObject(friendId)?.let {
                data.put(JSONObject().put("id", friendId).put("name", it.optString("name")))
            }
        }
        return JSONObject().put("data", data)
    }
}
