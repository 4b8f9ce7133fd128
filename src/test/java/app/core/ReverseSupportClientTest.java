package app.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ReverseSupportClientTest {
    @Test
    public void accessCodeIsTakenFromTheViewersWaitConnectMessage() {
        TopicConnection connection = new TopicConnection("tcp://127.0.0.1:1883", "SERVICES/RC/dev/REVERSE_SUPPORT");
        TestObserver<String> codes = ReverseSupportClient.INSTANCE.parseMessageText(connection).test();
        connection.getMessages().onNext("{\"action\":\"REVERSE_DEVICE_NUMBER_REGISTER_OK\"}");
        connection.getMessages().onNext("{\"action\":\"REVERSE_ZVIEWER_WAIT_CONNECT_OK\",\"body\":{\"accessCode\":\"482913\"}}");
        codes.assertValue("482913");
    }
}
