package com.sollazo.wordrush.dto

/**
 * Holds a correct word and two wrong choices, each trimmed once at construction, so " cat " is
 * stored as "cat".
 */
class DTOGameWord(correct: String, wrong1: String, wrong2: String) {

    val correct: String = correct.trim()
    val wrong1: String = wrong1.trim()
    val wrong2: String = wrong2.trim()

    override fun toString(): String {
        return super.toString() + " : " + correct + " : " + wrong1 + " : " + wrong2
    }

}
