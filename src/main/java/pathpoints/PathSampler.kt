package pathpoints

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF

//sampling converts a path into a lot of points
/**
 * Sample a path into a list of points.
 *
 * Each contour is sampled at samplesAlongPath + 1 evenly spaced distances along its length;
 * only positions that could be computed are added to the output.
 */
fun Path.samplePoints(samplesAlongPath: Int): ArrayList<PointF> {
    val points = ArrayList<PointF>()
    val pathMeasures: PathMeasure = PathMeasure(this, false) //do not force the contours closed

    // A do-while is used because PathMeasure starts on the first contour already.
    do {
        pathMeasures.length.let { length ->
            if (length <= 0 || samplesAlongPath <= 0) {
                return@let
            }

            val tangentRef = floatArrayOf(0f, 0f) //position vector value

            //shape 총 길이를 samplesAlongPath 값으로 나눈 각 지점에 point 추가
            for (i in 0..samplesAlongPath) {
                // The range is inclusive, so both ends are sampled. For example, 4 samples on
                // length 100 gives 0, 25, 50, 75 and 100.
                if (pathMeasures.getPosTan((i / samplesAlongPath.toFloat()) * length, tangentRef, null)) {
                    PointF(tangentRef[0], tangentRef[1]).let(points::add)
                }
            }
        }
    } while (pathMeasures.nextContour()) //다음 contour 로 이동

    return points
}
