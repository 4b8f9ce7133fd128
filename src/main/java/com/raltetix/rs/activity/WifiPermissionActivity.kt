/*
 * Hosts WifiPermissionFragment in a transparent layout and passes runtime permission results to
 * the current fragment.
 */
package com.raltetix.rs.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.raltetix.rs.activity.raltetix.R
import app.mivaria.BaseViewModel
import settings.BaseFragment
import settings.WifiPermissionFragment

class WifiPermissionActivity : BaseActivity() {

    /**
     * The missing-super lint check is suppressed because this override calls onCreateWithLayout
     * instead of super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @RequiresApi(23)
    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateWithLayout(savedInstanceState, R.layout.transparent_layout)
    }

    override fun createInitialFragment(): BaseFragment<out BaseViewModel> {
        return WifiPermissionFragment()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // With no current fragment the result is dropped, and super is not called.
        getCurrentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
