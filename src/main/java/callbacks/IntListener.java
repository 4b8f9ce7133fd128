package callbacks;

public interface IntListener {
    public void onFirst(int number);

    public void onSecond(int number);

    /**
     * Empty adapter; override only the callback that is needed.
     */
    public static class IntListenerAdapter implements IntListener {
        @Override
        public void onFirst(int number) {
        }

        @Override
        public void onSecond(int number) {
        }
    }
}
