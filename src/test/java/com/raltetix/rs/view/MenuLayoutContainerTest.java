package com.raltetix.rs.view;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import app.context.AppContext;
import com.raltetix.rs.activity.raltetix.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import menu.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuLayoutContainerTest {

    @Test
    public void eachMenuRowRunsItsOwnAction() {
        AppContext.getInstance().attach(RuntimeEnvironment.getApplication());
        MenuLayoutContainer menu = new MenuLayoutContainer(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> ran = new ArrayList<>();
        menu.setMenu(Arrays.asList(
                new MenuItem(R.id.menuItemSetting, R.drawable.menu_balloonicon_setting, R.string.ui_ok, () -> { ran.add("setting"); return Unit.INSTANCE; }),
                new MenuItem(R.id.menuItemExit, R.drawable.menu_balloonicon_exit, R.string.ui_quit, () -> { ran.add("exit"); return Unit.INSTANCE; })));

        menu.findViewById(R.id.menuItemExit).performClick();
        menu.findViewById(R.id.menuItemSetting).performClick();

        assertEquals(Arrays.asList("exit", "setting"), ran);
    }
}
