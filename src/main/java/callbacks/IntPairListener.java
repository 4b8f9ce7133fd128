package callbacks;

public interface IntPairListener {
    public void onLeft(int number);

    public void onRight(int number);

    /**
     * Empty adapter; override only the callback that is needed.
     */
    public class IntPairListenerAdapter implements IntPairListener {
        @Override
        public void onLeft(int number) {
        }

        @Override
        public void onRight(int number) {
        }
    }
}
