/*
 * Holds one player's leaderboard entry. The picture URL is rebuilt from id on every read. Equality
 * and hash code use only id, so two entries with the same id count as one in sets and maps.
 */
package com.sollazo.wordrush.db

class Score {
    companion object {
        private const val TAG = "SollaZo.WordRushScore"
    }

    var id: String = ""
    val imageUrl: String
        get() = "http://graph.facebook.com/${id}/picture?type=large"
    var name: String = ""
        get() = field.trim()
    var score: Long = 0L
    var index: String = ""

    override fun toString(): String {
        return "${super.toString()}  $name   $score"
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is Score) {
            id == other.id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
