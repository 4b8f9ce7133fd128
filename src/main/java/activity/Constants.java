package activity;

public final class Constants {

    public static final int defaultValue = 0;
}
