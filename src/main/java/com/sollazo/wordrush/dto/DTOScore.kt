/*
 * Carries a player's name and score, read and written by Gson, plus an id used only for identity:
 * two scores are equal, and hash alike, exactly when their ids match.
 */
package com.sollazo.wordrush.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DTOScore : DTOBaseFirebaseResponse() {

    @Expose
    @SerializedName("name")
    var name: String = ""
        get() = field.trim()

    @Expose
    @SerializedName("score")
    var score: Long = 0
    /**
     * Not exposed to Gson, so it stays "" unless set in code, and all scores with an unset id
     * compare equal.
     */
    var id: String = ""


    override fun toString(): String {
        return super.toString() + "  " + name + "   " + score
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other is DTOScore) {
            return this.id == other.id
        }
        return false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
