/*
 * Holds one correct word and two wrong ones, each read back trimmed; id stays -1 until set.
 */
package com.sollazo.wordrush.db

class GameWord {
    companion object {
        private const val TAG = "SollaZo.WordRushGameWord"
    }

    var id: Int = -1
    var wordCorrect: String = ""
        get() = field.trim()
    var wordWrong1: String = ""
        get() = field.trim()
    var wordWrong2: String = ""
        get() = field.trim()



}
