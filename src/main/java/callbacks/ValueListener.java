package callbacks;

public interface ValueListener {
    public void onValue(int value);

    /**
     * Empty adapter; subclasses override onValue only when they need it.
     */
    public static class ValueListenerAdapter implements ValueListener {
        @Override
        public void onValue(int value) {
        }
    }
}
