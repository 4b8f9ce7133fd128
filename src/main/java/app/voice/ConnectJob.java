package app.voice;

import java.net.URL;
import zi.p_2;

public final class ConnectJob extends p_2 implements lj.p_2 {
    public final URL url;

    public ConnectJob(URL url, wi.f_2 continuation) {
        super(2, continuation);
        this.url = url;
    }

    @Override
    public final wi.f_2 create(Object value, wi.f_2 completion) {
        return new ConnectJob(this.url, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ConnectJob) create((gk.o0_2) value, (wi.f_2) completion)).invokeSuspend(li.o2_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            yi.a_2 coroutine_suspended = yi.a_2.COROUTINE_SUSPENDED;
            li.d1_2.n(result);
            // openConnection only creates the URLConnection object. No network connection is made
            // until that object is used.
            return this.url.openConnection();
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException reach the caller as they are, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown and this method never returns.
        throw (T) thrown;
    }
}
