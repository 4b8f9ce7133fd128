/*
 * Shows the summary of a finished reservation: the chosen counter's name, the date and time and
 * the file count passed in the intent, and the request text held in
 * WindowRequestActivity.savedContent. The done button returns to WindowIntroActivity.
 */
package com.raltetix.rs.activity.edit;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;
import com.raltetix.rs.connection.mode.ConnectMode;
import com.raltetix.rs.model.WindowInfo;

public class ReservationComplete extends ASPAbstractActivity {
    private WindowInfo selectedWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_complete);
        WindowInfo[] activeWindows = ConnectMode.getInstance().getWindowInfos();
        // The images and videos together, e.g. 2 photos and 1 video show 3. BookingActivity counts
        // them as it opens this screen, before it clears its static lists.
        int totalFileCount = getIntent().getIntExtra("file_count", 0);
        // The index comes from the static WindowIntroActivity.selectedWindowIndex and must lie
        // within the array ConnectMode currently holds.
        this.selectedWindow = activeWindows[WindowIntroActivity.selectedWindowIndex];
        // The count fills the format argument of the reservation_file_count string; a missing
        // extra shows 0.
        String reservationFileInfo = String.format(getString(R.string.reservation_file_count), Integer.valueOf(totalFileCount));
        setTitle(R.string.reservation_title);
        ((TextView) findViewById(R.id.window_info)).setText(this.selectedWindow.name);
        ((TextView) findViewById(R.id.reservation_date)).setText(getIntent().getStringExtra("date_time"));
        ((TextView) findViewById(R.id.value)).setText(WindowRequestActivity.savedContent);
        ((TextView) findViewById(R.id.reservation_info_file_count)).setText(reservationFileInfo);
        // A new listener holds this activity so the button can close it.
        findViewById(R.id.complete_btn).setOnClickListener(new ReservationCompleteListener(this));
    }
    /** Done: back to the counter list, closing the request screens above it. */
    static final class ReservationCompleteListener implements View.OnClickListener {
        private final ReservationComplete activity;

        ReservationCompleteListener(ReservationComplete activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, WindowIntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // This screen is finished as well, so back from the counter list does not return to
            // it.
            activity.finish();
        }
    }
}
