package image.loader;

import android.widget.ImageView;

/**
 * 이미지 스케일 전략
 */
public enum ScaleStrategy {
    /** 뷰 안에 들어가도록 스케일링 */
    FIT_INSIDE,
    /** 뷰를 채우도록 스케일링 (잘림 가능) */
    CROP;

    /** ImageView의 ScaleType에서 전략 결정 */
    public static ScaleStrategy fromImageView(ImageView imageView) {
        switch(imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            case CENTER:
            case CENTER_CROP:
            case MATRIX:
            default:
                return CROP;
        }
    }
}
