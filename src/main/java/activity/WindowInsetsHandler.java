package activity;

import android.view.View;

import com.raltetix.rs.activity.RCActivity;

import o1.b1_2;
import o1.q3_2;

public final class WindowInsetsHandler implements b1_2 {

    @Override
    public final q3_2 a(View view, q3_2 insets) {
        RCActivity.applyInsets(view, insets);

        return insets;
    }
}
