// Part of the sign-in stand-in (see LoginLib): the signed-in account.
package com.zennetro.library.login.dto

class LoginData(val id: String, val name: String)
