/*
 * Models a friend list parsed by Gson: a "data" array of entries with "id" and "name", whose
 * getters turn nulls into empty values and trim text.
 */
package com.sollazo.wordrush.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DTOFbFriends {
    /**
     * A null list reads as a new empty list on every access, and that list is not stored, so
     * anything added to it is lost.
     */
    @Expose
    @SerializedName("data")
    var friendList: ArrayList<Friend>? = null
        get() = if (field == null) ArrayList() else field

    class Friend {
        @Expose
        @SerializedName("id")
        var id: String? = null
            get() = if (field == null) "" else field!!.trim()

        @Expose
        @SerializedName("name")
        var name: String? = null
            get() = if (field == null) "" else field!!.trim()
    }
}
