// Stand-in for the maker's sign-in library and the Facebook sign-in behind it, which can't be had
// here: startLogin() signs in the account that -Dwordrush.facebook.login names, from the accounts
// file (see com.facebook.FacebookAccounts), and makes it the current AccessToken.
package com.zennetro.library.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.FacebookAccounts
import com.zennetro.library.login.callback.OnLoginListener
import com.zennetro.library.login.dto.LoginData
import com.zennetro.library.login.enums.LoginType

class LoginLib private constructor(private val loginType: LoginType, private val loginListener: OnLoginListener?) {

    fun startLogin() {
        val id = System.getProperty(LOGIN_SETTING)
        val name = id?.let { FacebookAccounts.name(it) }
        if (id == null || name == null) {
            val message = if (id == null) "No account to sign in: set -D$LOGIN_SETTING" else "Unknown account: $id"
            loginListener?.onLoginFailed(Exception(message), loginType)
            return
        }
        AccessToken.setCurrentAccessToken(AccessToken(id))
        loginListener?.onLoginSuccessful(LoginData(id, name), loginType)
    }

    /**
     * Nothing to take: the stand-in signs in without a screen of its own.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
    }

    class Builder(private val activity: Activity) {
        private var loginType = LoginType.FACEBOOK
        private var loginListener: OnLoginListener? = null

        fun setLoginType(loginType: LoginType): Builder {
            this.loginType = loginType
            return this
        }

        fun setLoginListener(loginListener: OnLoginListener): Builder {
            this.loginListener = loginListener
            return this
        }

        fun setPermissionList(permissionList: List<String>): Builder = this

        fun build(): LoginLib = LoginLib(loginType, loginListener)
    }

    companion object {
        const val LOGIN_SETTING = "wordrush.facebook.login"

        fun init(application: Application) {
        }
    }
}
