package app.mdm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import agent.MdmClient;
import app.context.AppContext;
import app.mdm.aidl.MdmMonitor;
import app.mdm.aidl.MdmMonitorListener;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MdmHelperTest {
    @Test
    public void outdatedAgentLeadsToInstallWithTheAgentsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        // The agent app is installed and launchable; its service is handed in by binding.
        ComponentName launcher = new ComponentName(MdmHelper.AGENT_PACKAGE, MdmHelper.AGENT_PACKAGE + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Binder binder = new Binder();
        // Logged in, not rooted; the check answers "not the latest version" with its install link.
        MdmMonitor agent = (MdmMonitor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MdmMonitor.class}, (p, m, args) -> {
            if (m.getName().equals("asBinder")) return binder;
            if (m.getName().equals("getVersion")) return 1;
            if (m.getName().equals("startMonitoring")) {
                ((MdmMonitorListener) args[0]).notifyEvent(-103, "{\"androidInstallLink\":\"https://mdm.test/agent.apk?agentKeyu003dK1\"}");
            }
            return m.getReturnType() == int.class ? 0 : null;
        });
        binder.attachInterface(agent, MdmMonitor.DESCRIPTOR);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(MdmHelper.AGENT_PACKAGE, "RemoteService"), binder);

        StringBuilder outcome = new StringBuilder();
        MdmHelper.INSTANCE.initMdm(() -> { outcome.append("success"); return Unit.INSTANCE; },
                () -> { outcome.append("failed"); return Unit.INSTANCE; },
                () -> { outcome.append("install"); return Unit.INSTANCE; },
                () -> { outcome.append("login"); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("install", outcome.toString());
        assertEquals("https://mdm.test/agent.apk?agentKey=K1", MdmClient.getInstance().agentConnection.getDownloadLink());
    }
}
