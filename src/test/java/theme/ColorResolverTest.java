package theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.raltetix.rs.activity.raltetix.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorResolverTest {

    @Test
    public void templateValuesOverrideResourcesUntilReleased() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ColorResolver resolver = ColorResolver.INSTANCE;
        resolver.init(context);
        assertEquals(context.getColor(R.color.theme01), (int) resolver.getColor(R.color.theme01));

        JSONObject resources = new JSONObject("{\"main\":\"#FF0000\",\"title\":\"Help desk\"}");
        JSONObject mapping = new JSONObject("{\"theme01\":\"main\",\"common_app_name\":\"title\"}");
        resolver.initResourceMap(context, resources, mapping, "http://localhost:8080");
        assertEquals(0xFFFF0000, (int) resolver.getColor(R.color.theme01));
        assertEquals("Help desk", resolver.getString(R.string.common_app_name));

        resolver.release();
        assertNull(resolver.getColor(R.color.theme01));
    }
}
