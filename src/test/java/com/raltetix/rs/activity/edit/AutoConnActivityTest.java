package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raltetix.rs.activity.raltetix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoConnActivityTest {

    @Test
    public void theHiddenKeySequenceOpensTheGatewaySettings() {
        AutoConnActivity activity = Robolectric.buildActivity(AutoConnActivity.class).setup().get();
        int[] keys = {R.id.backspacekey, R.id.num00, R.id.num00, R.id.num3, R.id.num9, R.id.num00, R.id.num00, R.id.okkey};
        for (int i = 0; i < 9; i++) {
            activity.findViewById(R.id.backspacekey).performClick();
        }
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
        boolean hiddenSettings = false;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            hiddenSettings |= next.getComponent().getClassName().equals(SettingActivity.class.getName())
                    && next.getBooleanExtra("EXTRA_HIDDEN_MODE", false);
        }
        assertTrue(hiddenSettings);
    }
}
