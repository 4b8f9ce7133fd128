package com.raltetix.rs.activity.edit

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import app.core.PermissionRequester
import app.device.EngineController
import app.log.Logger2
import file.FileQueryManager

/**
 * 파일 조회 요청 시 스토리지 권한을 요청하기 위한 투명 Activity입니다.
 * 권한이 부여되면 화면을 새로고침하고 즉시 종료합니다.
 */
class FileQueryRequestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 투명한 배경으로 설정하여 사용자에게 보이지 않도록 함
        window.setBackgroundDrawableResource(android.R.color.transparent)

        // 화면 전체 영역에 레이아웃
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            android.view.WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        )
        window.setDimAmount(0f) // 배경 어둡게 하지 않음

        try {
            // 스토리지 권한 요청 (Android 11+ 체크 포함)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionRequester(this).requestStoragePermission()
            } else {
                // Android 6.0 미만은 권한이 자동 부여됨
                finishActivity()
            }
        } catch (e: Exception) {
            Logger2.errorTrace(e)
            finishActivity()
        }
    }

    fun finishActivity() {
        Logger2.debug("FileQueryRequestActivity finishActivity")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Also removes the task from the recents list.
            finishAndRemoveTask()
        } else {
            finish()
        }
    }

    /**
     * Android 11에서 스토리지 권한을 확인합니다.
     * MANAGE_EXTERNAL_STORAGE 권한을 먼저 확인하고, 없으면 READ_EXTERNAL_STORAGE 확인
     */
    fun hasStoragePermission(): Boolean {
        return when {
            // On Android 11 and later, either all-files access or READ_EXTERNAL_STORAGE counts as
            // granted.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Android 11 이상: MANAGE_EXTERNAL_STORAGE 권한 확인
                if (android.os.Environment.isExternalStorageManager()) {
                    true
                } else {
                    // MANAGE_EXTERNAL_STORAGE 권한이 없으면 READ_EXTERNAL_STORAGE도 확인
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        android.content.pm.PackageManager.PERMISSION_GRANTED
                }
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // Android 6.0~10: READ_EXTERNAL_STORAGE 권한 확인
                checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    android.content.pm.PackageManager.PERMISSION_GRANTED
            }
            else -> {
                // Android 6.0 미만: 권한이 자동 부여됨
                true
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 207) {
            // An empty result, as when the request is interrupted, counts as denied. Only the
            // first entry is checked.
            val isGranted = grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED
            Logger2.debug("FileQueryRequestActivity [권한 페이지 닫힘] READ_EXTERNAL_STORAGE 권한: $isGranted")

            if (isGranted) {
                // 권한 부여 후 화면 새로고침
                EngineController.getInstance().controller.refreshScreen()
            }
            // Finishes whether or not permission was granted.
            finishActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1003) {
            // Android 11: MANAGE_EXTERNAL_STORAGE 권한 확인
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // resultCode is ignored and access is queried directly. Below Android 11 the
                // activity just finishes.
                val isGranted = android.os.Environment.isExternalStorageManager()
                Logger2.debug("FileQueryRequestActivity [권한 페이지 닫힘] MANAGE_EXTERNAL_STORAGE 권한: $isGranted")

                if (isGranted) {
                    // 권한 부여 후 화면 새로고침
                    EngineController.getInstance().controller.refreshScreen()
                }
            }
            finishActivity()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 사용자가 권한 획득을 취소한 경우
        Logger2.debug("FileQueryRequestActivity onBackPressed - User cancelled permission request")

        // 권한이 부여되었으면 화면 새로고침 후 종료
        if (hasStoragePermission()) {
            // Refresh failures are logged and the activity still finishes.
            try {
                EngineController.getInstance().controller.refreshScreen()
            } catch (e: Exception) {
                Logger2.errorFormat("Error refreshing screen on back pressed", e)
            }
        } else {
            Logger2.debug("FileQueryRequestActivity onBackPressed - No permission, skipping refreshScreen")
        }

        finishActivity()
    }

    /**
     * onStop also runs when a permission screen covers this activity, and again after finishing,
     * so refreshScreen can run more than once per request.
     */
    override fun onStop() {
        super.onStop()
        Logger2.debug("FileQueryRequestActivity onStop")

        // onStop에서 권한 확인 후 화면 새로고침
        if (hasStoragePermission()) {
            try {
                EngineController.getInstance().controller.refreshScreen()
            } catch (e: Exception) {
                Logger2.errorFormat("Error refreshing screen on stop", e)
            }
        } else {
            Logger2.debug("FileQueryRequestActivity onStop - No permission, skipping refreshScreen")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.debug("FileQueryRequestActivity onDestroy - Resetting permission request flag")

        // 권한 요청 중복 방지 플래그 리셋
        // 이로써 다시 RequestActivity가 시작되더라도 요청이 정상 동작함
        FileQueryManager.resetPermissionFlag()
    }
}
