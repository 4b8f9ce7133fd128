package com.raltetix.rs.view;

import static org.junit.Assert.assertEquals;

import com.raltetix.rs.activity.raltetix.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeypadLayoutTest {

    @Test
    public void keysReportTheDigitsTypedThenDeleteAndOk() {
        KeypadLayout keypad = new KeypadLayout(RuntimeEnvironment.getApplication());
        List<String> typed = new ArrayList<>();
        keypad.setOnNumKeyClickListener(d -> { typed.add(String.valueOf(d)); return Unit.INSTANCE; });
        keypad.setOnDeleteKeyClickListener(() -> { typed.add("del"); return Unit.INSTANCE; });
        keypad.setOnOkKeyClickListener(() -> { typed.add("ok"); return Unit.INSTANCE; });

        for (int id : new int[] {R.id.keypadNum1, R.id.keypadNum9, R.id.keypadNum0, R.id.keypadDelete, R.id.keypadOk}) {
            keypad.findViewById(id).performClick();
        }

        assertEquals(Arrays.asList("1", "9", "0", "del", "ok"), typed);
    }
}
