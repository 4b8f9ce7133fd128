package callbacks;

public interface ByteArrayListener {
    public void onData(byte[] buffer);

    /**
     * Empty adapter; override onData only where data matters.
     */
    public class ByteArrayListenerAdapter implements ByteArrayListener {
        @Override
        public void onData(byte[] buffer) {
        }
    }
}
