/*
 * Transparent fragment that asks for fine location permission and reports the outcome to
 * EngineController's controller. It sends event 247 with 11 when the permission is granted and
 * with 12 otherwise, then finishes the host activity. On API 23 and up, onCreate checks the
 * permission. If it is already granted, the fragment reports at once; otherwise it either starts
 * the system request or asks the view model to show its dialog. A SharedPreferences flag records
 * whether the first request has already been made.
 */
package settings

import app.log.Logger2
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.raltetix.rs.activity.raltetix.R
import androidx.annotation.RequiresApi
import app.core.PermissionPresenter
import androidx.core.app.ActivityCompat
import app.device.EngineController

class WifiPermissionFragment : BaseFragment<PermissionPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkPermission returns true only when the permission is already held. Otherwise it
            // has already started the request or the dialog and returns false.
            if (checkPermission()) {
                // Sends the same event pair as a granted result in onRequestPermissionsResult.
                EngineController.getInstance().controller.sendEvent(247, 11)
                activity!!.finish()
            }
        }
    }


    /**
     * Only results for REQUEST_WIFI_PERMISSION are handled. Only the first grant result is read,
     * since a single permission is requested. An empty result array is treated as a denial and
     * sends 12.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_WIFI_PERMISSION ) {
            if (grantResults.isNotEmpty()) {
                if (grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
                    EngineController.getInstance().controller.sendEvent(247, 11)
                    if (activity != null) {
                        activity!!.finish()
                    }
                } else {
                    EngineController.getInstance().controller.sendEvent(247, 12)
                    if (activity != null) {
                        activity!!.finish()
                    }
                }
            } else {
                EngineController.getInstance().controller.sendEvent(247, 12)
                if (activity != null) {
                    activity!!.finish()
                }
            }

            // The first-time flag is cleared again after any result for this request.
            setFirstTimePopupShown(false)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun checkPermission(): Boolean {
        Logger2.info("checkPermission")
        if (activity != null && activity!!.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true
        }

        // The system request is used when a rationale is due, or when the flag is still at its
        // default of true. Example: on the first run the flag is true, so the request is made.
        // Once the permission is denied for good, no rationale is due and the flag is false, so
        // showPermissionDialog is used instead.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || isFirstTimeWifiPopup()) {
            ActivityCompat.requestPermissions(activity!!, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_WIFI_PERMISSION)
        } else {
            viewModel.showPermissionDialog(activity!!)
        }

        // The flag is cleared whichever branch ran, so only the very first check can rely on it.
        setFirstTimePopupShown(false)

        return false
    }

    fun isFirstTimeWifiPopup(): Boolean {
        // Reads the "WifiPermissionActivity" preferences file, where an unset key counts as true.
        val prefs = activity!!.getSharedPreferences("WifiPermissionActivity", Context.MODE_PRIVATE)
        return prefs.getBoolean("IS_FIRSTTIME_WIFI_PERMISSION_POPUP", true)
    }

    fun setFirstTimePopupShown(isShown: Boolean) {
        // With no attached activity there are no preferences to write, and the update is skipped.
        val prefs = if (activity != null) activity!!.getSharedPreferences("WifiPermissionActivity", Context.MODE_PRIVATE) else null
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putBoolean("IS_FIRSTTIME_WIFI_PERMISSION_POPUP", isShown)
            editor.apply()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.transparent_layout
    }

    override fun getViewModelClass(): Class<PermissionPresenter> {
        return PermissionPresenter::class.java
    }

    companion object {
        /**
         * Request code 0, matched in onRequestPermissionsResult.
         */
        protected val REQUEST_WIFI_PERMISSION = 0
    }
}
