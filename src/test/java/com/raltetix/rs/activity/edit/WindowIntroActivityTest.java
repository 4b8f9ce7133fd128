package com.raltetix.rs.activity.edit;

import static app.device.EngineControllerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rs.activity.raltetix.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.context.AppContext;
import preference.SettingPreferences;
import standin.SupportServer;
import app.device.EngineControllerTest;

@RunWith(RobolectricTestRunner.class)
public class WindowIntroActivityTest {
    SupportServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The intro screen once it has loaded the server's counters. */
    WindowIntroActivity intro(String windowList) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().attach(app);
        EngineControllerTest.goOnline();
        server = new SupportServer(InetAddress.getLoopbackAddress()).start(0, 0);
        server.windowList = windowList;
        SettingPreferences.INSTANCE.setAuthServerAddress(server.httpAddress());
        SettingPreferences.INSTANCE.setAuthServerSslEnabled(false);

        WindowIntroActivity activity = Robolectric.buildActivity(WindowIntroActivity.class).setup().get();
        await(() -> activity.windowItems != null);
        return activity;
    }

    @Test
    public void theServersCountersArePickedAndTheRequestScreenFollows() throws Exception {
        WindowIntroActivity activity = intro("{\"retcode\":\"100\",\"windows\":[{\"name\":\"Loans\",\"waitTime\":3},{\"name\":\"Cards\",\"waitTime\":5}]}");
        assertEquals(2, activity.windowItems.length);
        assertFalse(activity.findViewById(R.id.menu_layout).isShown()); // the menu starts closed; Menu opens it
        activity.findViewById(R.id.title_right_btn).performClick();
        assertTrue(activity.findViewById(R.id.menu_layout).isShown() && activity.findViewById(R.id.touch_view).isShown());
        activity.findViewById(R.id.touch_view).performClick();
        activity.onEventDelivered(WindowIntroActivity.EVENT_CODE_1008, 1); // "Cards" picked in the list
        activity.findViewById(R.id.start_support).performClick();

        assertEquals(WindowRequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, WindowIntroActivity.selectedWindowIndex);
    }

    /** Picks an entry of the list dialog on show and confirms it. */
    static void pick(int item) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(item);
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that reads text once a message dialog shows it. */
    static void click(String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            found.clear();
            if (ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return found.stream().anyMatch(v -> v instanceof Button);
        });
        found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
    }

    @Test
    public void aPickedPhotoShowsInItsSlotAndTheBookingGoesToTheServer() throws Exception {
        intro("{\"retcode\":\"100\",\"windows\":[{\"name\":\"Loans\",\"bookingDates\":[{\"date\":\"2026-12-21\",\"times\":[\"10:00\",\"11:00\"]}]}]}");
        server.windowBooking = "{\"retcode\":\"100\"}";
        WindowIntroActivity.selectedWindowIndex = 0;
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class).setup().get();

        booking.findViewById(R.id.img_cameraIcon).performClick();
        File photo = new File(booking.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        MultiPhotoSelectActivity.SELECTED_IMAGES = picked; // as the picker leaves it
        shadowOf(booking).receiveResult(shadowOf(booking).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", picked));
        shadowOf(booking).clearNextStartedActivities();
        View slot = booking.findViewById(R.id.photoThumb1_layout);
        assertNotNull(((ImageView) slot.findViewById(R.id.img_Thumb)).getDrawable());
        assertEquals(View.VISIBLE, slot.findViewById(R.id.img_Thumb_close).getVisibility());

        booking.findViewById(R.id.et_bookingdate).performClick();
        pick(0);
        booking.findViewById(R.id.et_bookingtime).performClick();
        pick(1);
        booking.findViewById(R.id.btn_conn_window).performClick();
        click(booking.getString(R.string.booking_button)); // on the date and time asked
        await(() -> server.requests.stream().anyMatch(r -> r.startsWith("/SupportApp/window_booking")
                && r.contains("window=Loans") && r.contains("date_time=2026-12-21 11:00")));
        click(booking.getString(R.string.common_confirm)); // on "booked"
        Intent done = shadowOf(booking).getNextStartedActivity();
        assertEquals(ReservationComplete.class.getName(), done.getComponent().getClassName());
        ReservationComplete summary = Robolectric.buildActivity(ReservationComplete.class, done).setup().get();
        assertEquals("1 files attached", ((TextView) summary.findViewById(R.id.reservation_info_file_count)).getText().toString());
        assertTrue(MultiPhotoSelectActivity.SELECTED_IMAGES.isEmpty()); // the next booking starts with none
    }
}
