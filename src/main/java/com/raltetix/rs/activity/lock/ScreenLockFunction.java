package com.raltetix.rs.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.agent.AgentFlags;
import com.raltetix.rs.activity.raltetix.R;

import com.raltetix.rs.service.AgentService;

/** Locks the screen on the user's request: hands the lock action to the agent service and closes. */
public class ScreenLockFunction extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgentFlags.screenLocked = true;
        startService(new Intent(this, AgentService.class)
                .putExtra("type", getString(R.string.APPLICATION_ID) + ".action.screen.lock"));
        finish();
    }
}
