/*
 * Computes the next projection state from new input and a percent scale: the previous state comes
 * back unchanged when no update is due, otherwise it gains a rotation bias, the scale and a
 * device-dependent capture mode.
 */
package vdo

import android.os.Build
import app.media.Input
import app.media.ScaleType

fun copiedWith(previousState: VDState, input: Input, scale: Int): VDState {
    val next: Input = input
    val oldScale: Float = previousState.input.scale
    // Scale arrives as a percent, so 150 becomes 1.5f.
    val newScale: Float = scale / 100.0f
    val sameScale: Boolean = oldScale == newScale
    val rotationDiffAbs: Int = Math.abs(previousState.input.displayRotation - next.displayRotation)
    // Only a gap of exactly 2 counts, e.g. 1 to 3; 0 to 1 does not.
    val isRotationChanged: Boolean = rotationDiffAbs == 2
    val isSamsung: Boolean = Build.MANUFACTURER.equals("samsung", true)
    val folds: Set<String> = arrayOf("SM-F9660", "SM-F966B", "SM-F966N", "SM-F966U", "SM-F966W", "Fold7").toSet()
    // Samsung Fold7 models always keep FitAndResize
    val safeWorkaround: Boolean = isSamsung &&
        (folds.any { Build.MODEL.equals(it, true) } || Build.MODEL.contains("Fold7", true))
    val shouldUpdate: Boolean = previousState.isUpdateRequired() || isRotationChanged || !sameScale
    if (!shouldUpdate) {
        return previousState
    }
    // Here the update was forced only by the stored flag, so just that flag is cleared.
    if (previousState.input == next && sameScale) {
        return previousState.copy(updateRequirement = false)
    }
    val idk: Int = EncoderQuirks.computeFlag(next.displaySize.x, next.displaySize.y, next.displayRotation)
    val displayRotationBias: Int = idk
    // Matching Samsung models keep FitAndResize even on SDK 36 or later.
    val captureMode: ScaleType = if (safeWorkaround) {
        ScaleType.FitAndResize
    } else if (Build.VERSION.SDK_INT >= 36) {
        ScaleType.Crop
    } else {
        ScaleType.FitAndResize
    }
    return previousState.copy(
        input = next.copy(displayRotationBias = displayRotationBias, scale = newScale, captureMode = captureMode),
        updateRequirement = false
    )
}
