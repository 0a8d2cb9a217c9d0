// Part of the sign-in stand-in (see LoginLib).
package com.zennetro.library.login.enums

enum class LoginType {
    FACEBOOK
}
