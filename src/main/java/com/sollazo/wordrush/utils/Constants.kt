/*
 * Groups fixed values in nested scopes: an enum table pairing a one-letter prefix and a length
 * with a count, string key constants under FIREBASE_CONSTANT, and three integer or string
 * constants in the outer companion. The only logic is INDEX.getMaxCount. It scans the enum table
 * for one prefix and length and returns that row's count, so callers never have to name an enum
 * constant directly. Nothing here holds mutable state, so the order in which callers use these
 * values does not matter.
 */
package com.sollazo.wordrush.utils

/**
 * The outer class has no members of its own; every value lives in a nested type or the companion,
 * reached as Constants.INDEX, Constants.FIREBASE_CONSTANT or Constants.CHANNEL_ID and the like.
 */
class Constants {


    /**
     * Each row pairs a single uppercase letter with a length and a count; lengths run from 5 to 12
     * and each of the 26 letters appears once per length, giving 208 rows with no repeated prefix
     * and length pair. Lookups go through the charPrefix and charLength fields rather than the
     * constant names, so renaming a constant leaves getMaxCount unchanged, while editing its
     * fields changes the results.
     */
    enum class INDEX(val charPrefix: String, val charLength: Int, val maxCount: Int) {
        /**
         * Rows are grouped by length, then by letter, but getMaxCount does not rely on this order
         * because every prefix and length pair is unique.
         */
        A_5("A", 5, 1084),
        B_5("B", 5, 1000),
        C_5("C", 5, 967),
        D_5("D", 5, 766),
        E_5("E", 5, 407),
        F_5("F", 5, 634),
        G_5("G", 5, 681),
        H_5("H", 5, 605),
        I_5("I", 5, 267),
        J_5("J", 5, 227),
        K_5("K", 5, 472),
        L_5("L", 5, 634),
        M_5("M", 5, 818),
        N_5("N", 5, 468),
        O_5("O", 5, 331),
        P_5("P", 5, 908),
        Q_5("Q", 5, 115),
        R_5("R", 5, 626),
        S_5("S", 5, 1581),
        T_5("T", 5, 901),
        U_5("U", 5, 287),
        V_5("V", 5, 253),
        W_5("W", 5, 407),
        X_5("X", 5, 33),
        Y_5("Y", 5, 173),
        Z_5("Z", 5, 141),
        A_6("A", 6, 1640),
        B_6("B", 6, 1825),
        C_6("C", 6, 1836),
        D_6("D", 6, 1299),
        E_6("E", 6, 735),
        F_6("F", 6, 978),
        G_6("G", 6, 959),
        H_6("H", 6, 967),
        I_6("I", 6, 513),
        J_6("J", 6, 398),
        K_6("K", 6, 729),
        L_6("L", 6, 910),
        M_6("M", 6, 1472),
        N_6("N", 6, 672),
        O_6("O", 6, 583),
        P_6("P", 6, 1614),
        Q_6("Q", 6, 124),
        R_6("R", 6, 1224),
        S_6("S", 6, 2472),
        T_6("T", 6, 1373),
        U_6("U", 6, 741),
        V_6("V", 6, 411),
        W_6("W", 6, 613),
        X_6("X", 6, 60),
        Y_6("Y", 6, 194),
        Z_6("Z", 6, 197),
        A_7("A", 7, 2294),
        B_7("B", 7, 2330),
        C_7("C", 7, 2651),
        D_7("D", 7, 1698),
        E_7("E", 7, 1181),
        F_7("F", 7, 1484),
        G_7("G", 7, 1273),
        H_7("H", 7, 1179),
        I_7("I", 7, 724),
        J_7("J", 7, 435),
        K_7("K", 7, 675),
        L_7("L", 7, 1138),
        M_7("M", 7, 2002),
        N_7("N", 7, 990),
        O_7("O", 7, 997),
        P_7("P", 7, 2424),
        Q_7("Q", 7, 175),
        R_7("R", 7, 1491),
        S_7("S", 7, 3468),
        T_7("T", 7, 1783),
        U_7("U", 7, 1004),
        V_7("V", 7, 526),
        W_7("W", 7, 866),
        X_7("X", 7, 60),
        Y_7("Y", 7, 176),
        Z_7("Z", 7, 262),
        A_8("A", 8, 2956),
        B_8("B", 8, 2795),
        C_8("C", 8, 3455),
        D_8("D", 8, 2221),
        E_8("E", 8, 1667),
        F_8("F", 8, 2007),
        G_8("G", 8, 1419),
        H_8("H", 8, 1561),
        I_8("I", 8, 1011),
        J_8("J", 8, 391),
        K_8("K", 8, 680),
        L_8("L", 8, 1412),
        M_8("M", 8, 2680),
        N_8("N", 8, 1395),
        O_8("O", 8, 1313),
        P_8("P", 8, 3180),
        Q_8("Q", 8, 206),
        R_8("R", 8, 1848),
        S_8("S", 8, 4596),
        T_8("T", 8, 2231),
        U_8("U", 8, 1671),
        V_8("V", 8, 725),
        W_8("W", 8, 989),
        X_8("X", 8, 89),
        Y_8("Y", 8, 167),
        Z_8("Z", 8, 243),
        A_9("A", 9, 3409),
        B_9("B", 9, 2612),
        C_9("C", 9, 4105),
        D_9("D", 9, 2443),
        E_9("E", 9, 1865),
        F_9("F", 9, 1783),
        G_9("G", 9, 1502),
        H_9("H", 9, 1793),
        I_9("I", 9, 1401),
        J_9("J", 9, 337),
        K_9("K", 9, 523),
        L_9("L", 9, 1281),
        M_9("M", 9, 3125),
        N_9("N", 9, 1804),
        O_9("O", 9, 1245),
        P_9("P", 9, 3971),
        Q_9("Q", 9, 226),
        R_9("R", 9, 1865),
        S_9("S", 9, 4840),
        T_9("T", 9, 2256),
        U_9("U", 9, 2075),
        V_9("V", 9, 751),
        W_9("W", 9, 934),
        X_9("X", 9, 102),
        Y_9("Y", 9, 132),
        Z_9("Z", 9, 244),
        A_10("A", 10, 3359),
        B_10("B", 10, 2201),
        C_10("C", 10, 3755),
        D_10("D", 10, 2269),
        E_10("E", 10, 1828),
        F_10("F", 10, 1435),
        G_10("G", 10, 1228),
        H_10("H", 10, 1659),
        I_10("I", 10, 1653),
        J_10("J", 10, 234),
        K_10("K", 10, 424),
        L_10("L", 10, 1144),
        M_10("M", 10, 3009),
        N_10("N", 10, 1989),
        O_10("O", 10, 1174),
        P_10("P", 10, 4190),
        Q_10("Q", 10, 213),
        R_10("R", 10, 1735),
        S_10("S", 10, 4357),
        T_10("T", 10, 2133),
        U_10("U", 10, 2324),
        V_10("V", 10, 602),
        W_10("W", 10, 672),
        X_10("X", 10, 124),
        Y_10("Y", 10, 101),
        Z_10("Z", 10, 178),
        A_11("A", 11, 2933),
        B_11("B", 11, 1620),
        C_11("C", 11, 3504),
        D_11("D", 11, 1944),
        E_11("E", 11, 1519),
        F_11("F", 11, 1023),
        G_11("G", 11, 910),
        H_11("H", 11, 1562),
        I_11("I", 11, 1627),
        J_11("J", 11, 125),
        K_11("K", 11, 291),
        L_11("L", 11, 852),
        M_11("M", 11, 2551),
        N_11("N", 11, 2069),
        O_11("O", 11, 1001),
        P_11("P", 11, 3878),
        Q_11("Q", 11, 191),
        R_11("R", 11, 1390),
        S_11("S", 11, 3407),
        T_11("T", 11, 1849),
        U_11("U", 11, 2118),
        V_11("V", 11, 504),
        W_11("W", 11, 443),
        X_11("X", 11, 111),
        Y_11("Y", 11, 41),
        Z_11("Z", 11, 144),
        A_12("A", 12, 2419),
        B_12("B", 12, 1098),
        C_12("C", 12, 2570),
        D_12("D", 12, 1484),
        E_12("E", 12, 1233),
        F_12("F", 12, 690),
        G_12("G", 12, 706),
        H_12("H", 12, 1282),
        I_12("I", 12, 1489),
        J_12("J", 12, 79),
        K_12("K", 12, 192),
        L_12("L", 12, 542),
        M_12("M", 12, 2169),
        N_12("N", 12, 1883),
        O_12("O", 12, 825),
        P_12("P", 12, 3224),
        Q_12("Q", 12, 164),
        R_12("R", 12, 1047),
        S_12("S", 12, 2682),
        T_12("T", 12, 1458),
        U_12("U", 12, 1781),
        V_12("V", 12, 368),
        W_12("W", 12, 219),
        X_12("X", 12, 83),
        Y_12("Y", 12, 37),
        /**
         * The semicolon closes the constant list so the companion can follow; a new row must use a
         * prefix and length pair not already present, or getMaxCount will only ever return the
         * earlier row's count.
         */
        Z_12("Z", 12, 82);

        companion object {
            /**
             * Linear search that compares the prefix with case-sensitive string equality and the
             * length exactly; for example getMaxCount("S", 6) returns 2472, while ("s", 6) or
             * ("S", 4) match no row and fall through to 0.
             */
            fun getMaxCount(prefix: String, charCount: Int): Int {
                // values() builds a fresh array on each call, so every lookup allocates, and a
                // miss costs all 208 comparisons.
                for (index in Constants.INDEX.values()) {
                    if (index.charPrefix == prefix && index.charLength == charCount) {
                        return index.maxCount
                    }
                }
                // 0 is the only signal for a missing pair, so callers cannot tell an absent row
                // from a real count of zero; no row in the table currently holds 0.
                return 0
            }
        }
    }

    /**
     * Used only as a namespace: the interface declares nothing to implement, and its companion
     * holds compile-time string keys read as Constants.FIREBASE_CONSTANT.NAME and so on.
     */
    interface FIREBASE_CONSTANT {

        companion object {
            const val FACEBOOK_USER_SCORES: String = "facebook_user_scores"
            const val NAME: String = "name"
            const val SCORE: String = "score"
        }
    }


    companion object {

        /**
         * These const vals are inlined at every use site, so changing one takes effect only in
         * code compiled against the new value.
         */
        const val CHANNEL_ID: String = "com.sollazo.wordrush"

        const val MAX_FAILED_COUNT: Int = 3
        const val LIFELINE_INCREMENT: Int = 2
    }
}
