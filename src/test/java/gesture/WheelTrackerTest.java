package gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class WheelTrackerTest {
    @Test
    public void wheelTurnsBecomeOneDragThatEndsAfterThePause() throws Exception {
        PublishSubject<RawWheel> wheel = PublishSubject.create();
        List<GestureEvent> events = new CopyOnWriteArrayList<>();
        new WheelTracker(Observable.just(1000), 1000L).observeWheelActions(wheel).subscribe(events::add);
        while (!wheel.hasObservers()) Thread.sleep(10);
        Thread.sleep(300); // the session window subscribes after its boundary

        wheel.onNext(new RawWheel(10, 500, 20f));
        wheel.onNext(new RawWheel(10, 500, 30f));
        for (int i = 0; i < 100 && events.size() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList(new GestureEvent.Down(10, 500), new GestureEvent.Move(10, 520),
                new GestureEvent.Move(10, 550), new GestureEvent.Up(10, 550)), events);
    }
}
