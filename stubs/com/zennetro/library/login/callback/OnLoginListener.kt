// Part of the sign-in stand-in (see LoginLib).
package com.zennetro.library.login.callback

import com.zennetro.library.login.dto.LoginData
import com.zennetro.library.login.enums.LoginType

interface OnLoginListener {
    fun onFindAccessTokenFailed(e: Exception?, loginType: LoginType)

    fun onFindAccessTokenSuccess(token: Any?, loginType: LoginType)

    fun onLoginFailed(e: Exception?, loginType: LoginType)

    fun onLoginSuccessful(loginData: LoginData, loginType: LoginType)
}
