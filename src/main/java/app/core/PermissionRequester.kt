/*
 * Sends the host activity to runtime permission dialogs or system settings screens for storage,
 * overlay, special access and the microphone, choosing the route by manufacturer, SDK level and
 * build flavor. Settings screens are started for a result, so their outcome returns through the
 * activity under the companion's request codes. The activity must forward its permission results
 * to onRequestPermissionsResult so the shared permission utility sees them and the microphone flow
 * can continue. The only state is the pending microphone callback: requestMicPermission sets it,
 * and the first result containing RECORD_AUDIO invokes it, clears it and drives the voice chat
 * manager.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.ResultReceiver
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.log.Logger2
import app.permission.DangerousPermission
import app.permission.DangerousPermissionUtil
import app.permission.SpecialPermissionUtil
import domain.VoiceChatUser
import com.raltetix.commons.voicechat.VoiceChatManager
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.schedulers.Schedulers

class PermissionRequester(private val activity: Activity) {
  /**
   * Set by requestMicPermission only when a dialog is shown; invoked once and then cleared, so a
   * later result with no new request reaches no callback.
   */
  private var onResult: ((isGranted: Boolean) -> Unit)? = null

  /**
   * The manufacturer name is compared case-insensitively, so any casing of the fixed name matches.
   */
  val isXiaomiDevice: Boolean
    get() = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

  fun requestStoragePermission() {
    // On matching devices, storage access goes through the vendor permission editor, and neither
    // SDK branch below runs.
    if (isXiaomiDevice) {
      openXiaomiPermissionEditor()
      return
    }
    // From Android 11 all-files access is a special permission granted in settings; Android 6 to
    // 10 use the runtime dialog for read and write; below Android 6 nothing is requested because
    // these permissions are granted at install.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      requestManageStorage()
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ActivityCompat.requestPermissions(
        activity, arrayOf<String>(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), REQUEST_STORAGE
      )
    }
  }

  fun requestManageStorage() {
    SpecialPermissionUtil.requestManageStorage(activity, REQUEST_MANAGE_STORAGE)
  }

  fun requestUsageStats() {
    SpecialPermissionUtil.requestWriteSettings(activity, REQUEST_USAGE_STATS)
  }

  fun openXiaomiPermissionEditor() {
    try {
      val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
      intent.setClassName(
        "com.miui.securitycenter",
        "com.miui.permcenter.permissions.PermissionsEditorActivity"
      )
      intent.putExtra("extra_pkgname", activity.packageName)
      intent.flags = 0
      // If the vendor editor cannot be started, for example with ActivityNotFoundException when it
      // is absent, the catch opens the standard app details screen under the same request code, so
      // the result handler treats both screens alike; a failure there is only logged.
      activity.startActivityForResult(intent, REQUEST_XIAOMI_SETTINGS)
    } catch (e: Exception) {
      Logger2.error(
        "Failed to start Xiaomi file permission settings :: " + e.message
      )
      try {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data =
          Uri.parse("package:" + activity.packageName)
        activity.startActivityForResult(intent, REQUEST_XIAOMI_SETTINGS)
      } catch (e2: Exception) {
        Logger2.error("Failed to start fallback settings :: " + e2.message)
      }
    }
  }

  fun openAppDetails() {
    DangerousPermissionUtil.openAppSettings(activity)
  }

  fun requestOverlayPermission() {
    // The partner flavor routes overlay access through a launcher service when one is present; all
    // other builds use the system overlay request.
    if (isPartnerFlavor()) {
      openOverlaySettings(activity)
    } else {
      SpecialPermissionUtil.requestDrawOverlays(activity, REQUEST_OVERLAY)
    }
  }

  fun isPartnerFlavor(): Boolean {
    // Reads the FLAVOR resource from the application-wide context rather than the activity and
    // compares it with one fixed value.
    val flavor = AppContext.Holder.context.getString(R.string.FLAVOR)
    val partnerFlavor = "wjthinkbigAspSdk21"
    return partnerFlavor == flavor
  }

  // Hands the overlay setting to the launcher's MDM service when its action resolves
  fun openOverlaySettings(context: Context) {
    if (context.packageManager.resolveActivity(
        Intent("com.wjthinkbig.mlauncher2.mdm.ACTION_SETTING_OVERLAY_ONE"), 0
      ) != null
    ) {
      val intent = Intent("com.wjthinkbig.mlauncher2.mdm.ACTION_SETTING_OVERLAY_ONE")
      intent.putExtra("PACKAGE", context.packageName)
      // The Handler is bound to the calling thread's looper; the plain ResultReceiver does not
      // override onReceiveResult, so any reply is dropped.
      intent.putExtra("RECEIVER", ResultReceiver(Handler()))
      intent.setPackage("com.wjthinkbig.mlauncher2")
      // startService can throw, for example SecurityException; the failure is only logged, and the
      // method returns without trying the system overlay request.
      runCatching { context.startService(intent) }
        .onFailure { Logger2.error("fail `com.wjthinkbig.mlauncher2.mdm.ACTION_SETTING_OVERLAY_ONE`") }
      return
    }
    // Reached only when no activity resolves the launcher action.
    SpecialPermissionUtil.requestDrawOverlays(activity, REQUEST_OVERLAY)
  }

  fun requestPermission(permission: DangerousPermission, requestCode: Int) {
    // Below Android 6 these calls do nothing, because dangerous permissions are granted at
    // install.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      DangerousPermissionUtil.requestPermission(activity, permission, requestCode)
    }
  }

  fun requestPermissions(permissions: List<DangerousPermission?>, requestCode: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      DangerousPermissionUtil.requestPermissions(activity, permissions, requestCode)
    }
  }

  fun onRequestPermissionsResult(permissions: Array<String?>, grantResults: IntArray) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      DangerousPermissionUtil.handleRequestResult(activity, permissions, grantResults)
    }
    // Every result goes to the shared utility on Android 6 and later, but only results that
    // include RECORD_AUDIO continue into the callback and the voice chat flow.
    if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
      // The first grant entry is taken as the outcome; an empty array, as from a cancelled dialog,
      // counts as denied.
      val isGranted = !grantResults.isEmpty() && PackageManager.PERMISSION_GRANTED == grantResults.get(
        0
      )
      onResult?.invoke(isGranted)
      onResult = null
      if (!isGranted) {
        // Refused: ChatFragment turns a waiting viewer's request down.
      } else if (VoiceChatManager.isRequestByViewer.value == false) {
        VoiceChatManager.user
          .observeOn(Schedulers.io())
          .elementAt(0)
          .doOnSuccess(::requestMicByUser)
          .subscribe()
      } else {
        VoiceChatManager.confirmVoiceChat()
      }
      // Published for both outcomes, after the branch above has run.
      VoiceChatManager.isMicPermissionGranted.onNext(isGranted)
    }
  }

  fun requestMicPermission(onResult: (isGranted: Boolean) -> Unit) {
    // If the permission is already granted, the callback gets true and no dialog appears.
    // Otherwise the dialog is shown and the callback is stored for the real result, but it is also
    // invoked with false at once, so the caller sees false first and the outcome later.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
      onResult.invoke(true)
    } else {
      ActivityCompat.requestPermissions(activity, arrayOf<String>(Manifest.permission.RECORD_AUDIO), REQUEST_MIC)
      this.onResult = onResult
      onResult(false)
    }

  }

  fun hasRecordAudioPermission(): Boolean {
    return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
        PackageManager.PERMISSION_GRANTED
  }

  fun openXiaomiPermissionEditorOnly() {
    // Uses the same vendor editor intent as the storage route, but it does not reset the flags and
    // has no settings fallback; only ActivityNotFoundException is caught, so any other exception
    // propagates.
    try {
      val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
      intent.setClassName(
        "com.miui.securitycenter",
        "com.miui.permcenter.permissions.PermissionsEditorActivity"
      )
      intent.putExtra("extra_pkgname", activity.packageName)
      activity.startActivityForResult(
        intent,
        REQUEST_XIAOMI_SETTINGS
      )
    } catch (e: ActivityNotFoundException) {
      e.printStackTrace()
    }
  }

  companion object {
    const val REQUEST_CODE_200 = 200
    const val REQUEST_CODE_201 = 201
    const val REQUEST_CODE_202 = 202
    const val REQUEST_CODE_203 = 203
    const val REQUEST_CODE_204 = 204
    const val REQUEST_CODE_205 = 205
    const val REQUEST_CODE_206 = 206

    /**
     * Codes 207 and 208 go with runtime dialogs here; 2000 goes with the settings screens started
     * for a result.
     */
    const val REQUEST_STORAGE = 207
    const val REQUEST_MIC = 208
    const val REQUEST_OVERLAY = 1001
    const val REQUEST_USAGE_STATS = 1002
    const val REQUEST_MANAGE_STORAGE = 1003
    const val REQUEST_XIAOMI_SETTINGS = 2000

    private fun requestMicByUser(user: VoiceChatUser) {
      // Sends the mic request for the emitted user, then publishes that the request came from the
      // user side.
      user.request()
      VoiceChatManager.isRequestByUser.onNext(true)
    }
  }
}
