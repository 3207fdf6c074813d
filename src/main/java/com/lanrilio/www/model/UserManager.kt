/*
 * Stores the signed-in user as JSON in the "user_manager" preferences file and works out the login
 * state from the stored token.
 */
package com.lanrilio.www.model

import android.content.Context
import com.google.gson.Gson
import com.lanrilio.www.base.BaseApplication
import com.lanrilio.www.bean.UserInfo

/** The signed-in user, kept as JSON in SharedPreferences; an empty user when logged out. */
object UserManager {
    private const val KEY = "user"

    private fun prefs() = BaseApplication.getInstance().getSharedPreferences("user_manager", Context.MODE_PRIVATE)

    /**
     * True only when the stored user's token is neither null nor empty.
     */
    fun isLogin(): Boolean = !getToken().isNullOrEmpty()

    fun getToken(): String? = getUserInfo().token

    fun setUserInfo(info: UserInfo) = prefs().edit().putString(KEY, Gson().toJson(info)).apply()

    /**
     * Parses the stored JSON on every call. When nothing is stored, it returns a newly constructed
     * UserInfo.
     */
    fun getUserInfo(): UserInfo =
        prefs().getString(KEY, null)?.let { Gson().fromJson(it, UserInfo::class.java) } ?: UserInfo()

    fun logout() = prefs().edit().remove(KEY).apply()
}
