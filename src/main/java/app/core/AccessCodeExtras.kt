package app.core

import android.os.Bundle

// Launch extras that ask to connect at once: the access code and, optionally, the server address.
private const val KEY_ACCESS_CODE = "accessCode"
private const val KEY_SERVER_ADDR = "serveraddr"

fun hasAccessCode(bundle: Bundle): Boolean = !bundle.getString(KEY_ACCESS_CODE).isNullOrEmpty()

fun getAccessCode(bundle: Bundle): String? = bundle.getString(KEY_ACCESS_CODE)

fun clearAccessCode(bundle: Bundle) = bundle.remove(KEY_ACCESS_CODE)

fun getServerAddr(bundle: Bundle): String? = bundle.getString(KEY_SERVER_ADDR)

fun clearServerAddr(bundle: Bundle) = bundle.remove(KEY_SERVER_ADDR)
