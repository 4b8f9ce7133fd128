package com.raltetix.vdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VdoMediaProjectionServiceTest {

    @Test
    public void theGrantIsForwardedFromTheForegroundServiceToTheWaitingReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent consent = new Intent("consent-token");
        Intent start = new Intent(app, VdoMediaProjectionService.class)
                .putExtra("extra_key_result_code", Activity.RESULT_OK)
                .putExtra("extra_key_result_data", consent);

        VdoMediaProjectionService service = Robolectric.buildService(VdoMediaProjectionService.class, start)
                .create().startCommand(0, 1).get();

        assertNotNull(shadowOf(service).getLastForegroundNotification());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals(app.getPackageName() + ".action.VDO.SCREEN_PERMISSION.RESULT", result.getAction());
        assertEquals(app.getPackageName(), result.getPackage()); // the consent reaches this app alone
        assertTrue(result.hasCategory(app.getPackageName()));
        assertEquals(Activity.RESULT_OK, result.getIntExtra("extra_key_result_code", 0));
        assertEquals("consent-token", ((Intent) result.getParcelableExtra("extra_key_result_data")).getAction());
    }
}
