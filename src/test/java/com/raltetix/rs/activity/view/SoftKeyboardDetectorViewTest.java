package com.raltetix.rs.activity.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardDetectorViewTest {

    @Test
    public void heightChangesAtTheSameWidthAreKeyboardMovesRotationsAreNot() {
        SoftKeyboardDetectorView view = new SoftKeyboardDetectorView(RuntimeEnvironment.getApplication(), null);
        List<String> seen = new ArrayList<>();
        view.setOnShownKeyboard(() -> seen.add("shown"));
        view.setOnHiddenKeyboard(() -> seen.add("hidden"));

        view.layout(0, 0, 480, 800); // first layout
        view.layout(0, 0, 480, 500); // keyboard opens
        view.layout(0, 0, 480, 800); // keyboard closes
        view.layout(0, 0, 800, 480); // rotation

        assertEquals(Arrays.asList("shown", "hidden"), seen);
    }
}
