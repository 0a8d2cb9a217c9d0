// Stand-in for Facebook's AccessToken (Facebook's SDK can't be had here): the token of the
// account that the sign-in stand-in signed in, valid for 60 days.
package com.facebook

class AccessToken(val userId: String, private val expires: Long = System.currentTimeMillis() + VALIDITY) {

    val isExpired: Boolean
        get() = System.currentTimeMillis() >= expires

    companion object {
        private const val VALIDITY = 60L * 24 * 60 * 60 * 1000

        @Volatile
        private var currentAccessToken: AccessToken? = null

        fun getCurrentAccessToken(): AccessToken? = currentAccessToken

        fun setCurrentAccessToken(accessToken: AccessToken?) {
            currentAccessToken = accessToken
        }

        /**
         * Renews the current token's validity; with no signed-in account there is nothing to renew.
         */
        fun refreshCurrentAccessTokenAsync() {
            currentAccessToken?.let { currentAccessToken = AccessToken(it.userId) }
        }
    }
}
