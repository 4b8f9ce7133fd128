/*
 * Starts a given intent from a worker thread and blocks until that activity returns, reporting
 * whether it ended with RESULT_OK. launch resets the shared flag, closes the shared gate and
 * starts this holder in a new task. The holder's onCreate launches the target through a result
 * launcher, whose callback stores the outcome, opens the gate and finishes the holder. Every call
 * shares the one gate and flag.
 */
package com.raltetix.control.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ConditionVariable
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.log.Logger2
import androidx.annotation.WorkerThread

/**
 * @suppress
 */
class HolderActivity: ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.debug("onCreate")

        val target = intent?.getParcelableExtra<Intent>("target")

        target?.let {
            // A recreated holder still awaits the result of the target it launched before.
            if (savedInstanceState == null) activityRegister.launch(target)
        } ?: let {
            // With no target the gate is opened at once, so the caller returns false instead of
            // waiting the full 30 seconds.
            Logger2.error("Wrong access")
            condition.open()
        }
    }

    /**
     * Registered as a field so the launcher exists before the activity starts, which result
     * launchers require.
     */
    private val activityRegister = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Logger2.debug("Activity Result=" + result.resultCode)

        activityResult = result.resultCode == RESULT_OK
        condition.open()

        finish()
    }

    companion object {
        private val condition = ConditionVariable()
        private var activityResult = false

        @WorkerThread
        fun launch(context: Context, target: Intent) : Boolean {
            activityResult = false
            // Re-arm the gate so this call waits for its own result
            condition.close()

            val intent = Intent(context, HolderActivity::class.java)

            intent.putExtra("target", target)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)

            // Waits at most 30000 ms, then returns whatever the flag holds, which is false after a
            // timeout with no result.
            condition.block(30000)

            return activityResult
        }
    }
}
