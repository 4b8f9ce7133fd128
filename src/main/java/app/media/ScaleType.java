/*
 * Three scaling modes; allValues returns a fresh array of them in declaration order.
 */
package app.media;

public enum ScaleType {
    Default, FitAndResize, Crop;

    public static final ScaleType[] allValues() {
        return new ScaleType[]{ScaleType.Default, ScaleType.FitAndResize, ScaleType.Crop};
    }
}
