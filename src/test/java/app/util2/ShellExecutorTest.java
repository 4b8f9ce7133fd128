package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ShellExecutorTest {
    @Test
    public void commandOutputComesLineByLine() {
        AppContext.getInstance().attach(RuntimeEnvironment.getApplication());
        List<String> lines = new ArrayList<>();
        ShellExecutor.execute("printf one\\ntwo\\n", lines::add);
        assertEquals(Arrays.asList("one", "two"), lines);
    }
}
