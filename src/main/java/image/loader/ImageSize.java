package image.loader;

/**
 * 이미지 크기
 */
public class ImageSize {

    public static final String SEPARATOR = "x";
    public static final int DEFAULT_STRING_CAPACITY = 9; // maxwidth x maxheight == 4x4 ex) 1024x768
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageSize(int width, int height, int rotation) {
        // rotated 90, 270. rect -> w: h, h: w
        if (rotation % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageSize scale(float scale) {
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }

    public ImageSize divide(int scale) {
        return new ImageSize(width / scale, height / scale);
    }

    @Override
    public String toString() {
        return new StringBuilder(DEFAULT_STRING_CAPACITY)
                .append(width)
                .append(SEPARATOR)
                .append(height)
                .toString();
    }
}
