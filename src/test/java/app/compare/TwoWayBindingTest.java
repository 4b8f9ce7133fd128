package app.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.raltetix.rs.activity.view.RCToggleButton;
import io.reactivex.subjects.BehaviorSubject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwoWayBindingTest {

    @Test
    public void subjectAndEditTextStayInStepWithoutEcho() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        BehaviorSubject<CharSequence> subject = BehaviorSubject.createDefault("host:1");
        subject.filter(new TextChangeFilter(edit)).subscribe(new TextSetter(edit));
        RxTextView.textChanges(edit).subscribe(new TextEmitter(subject));
        assertEquals("host:1", edit.getText().toString());

        edit.setText("host:2");
        assertEquals("host:2", subject.getValue().toString());

        subject.onNext("host:3");
        assertEquals("host:3", edit.getText().toString());
    }

    @Test
    public void disabledToggleIgnoresClicksButFollowsTheSubject() {
        RCToggleButton toggle = new RCToggleButton(RuntimeEnvironment.getApplication());
        BehaviorSubject<Boolean> subject = BehaviorSubject.createDefault(false);
        subject.filter(new ToggleChangeFilter(toggle)).subscribe(new ToggleSetter(toggle));
        new ToggleObservable(toggle).subscribe(new ToggleEmitter(subject));

        toggle.performClick();
        assertEquals(true, subject.getValue());

        toggle.setEnabled(false);
        toggle.performClick();
        assertEquals(true, subject.getValue());

        subject.onNext(false);
        assertFalse(toggle.isToggled());
    }
}
