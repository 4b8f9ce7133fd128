package activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.raltetix.rs.activity.RCActivity;

public final class WindowInsetsHandler implements OnApplyWindowInsetsListener {

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        RCActivity.Companion.applyInsets(view, insets);

        return insets;
    }
}
