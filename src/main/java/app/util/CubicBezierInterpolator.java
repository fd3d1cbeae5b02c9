package app.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Cubic Bezier easing curve from (0,0) to (1,1), shaped by two control points.
 */
public class CubicBezierInterpolator implements Interpolator {
    protected PointF startPoint;
    protected PointF endPoint;
    protected PointF polyC = new PointF();
    protected PointF polyB = new PointF();
    protected PointF polyA = new PointF();

    /**
     * Constructor
     * @param startPoint The first control point.
     * @param endPoint The second control point.
     * @throws IllegalArgumentException If the x of either point is outside [0, 1].
     */
    public CubicBezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException {
        // Keeping both x values within [0, 1] keeps x(t) monotonic, so each time has a single t.
        // The y values are unrestricted, which allows overshoot.
        if (startPoint.x < 0.0f || startPoint.x > 1.0f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (endPoint.x < 0.0f || endPoint.x > 1.0f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * Constructor
     * @param startX x of the start point
     * @param startY y of the start point
     * @param endX x of the end point
     * @param endY y of the end point
     * @throws IllegalArgumentException If startX or endX is outside [0, 1].
     */
    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    @Override
    public float getInterpolation(float time) {
        float x = time, t = time;
        // Finds the t whose x equals the input time, then returns y at that t.
        t = solveForT(x);
        return sampleY(t);
    }

    protected float sampleY(float t) {
        polyC.y = 3.0f * startPoint.y;
        polyB.y = 3.0f * (endPoint.y - startPoint.y) - polyC.y;
        polyA.y = 1 - polyC.y - polyB.y;

        // Horner form of a*t^3 + b*t^2 + c*t. For example, startY 0 and endY 1 give c=0, b=3,
        // a=-2.
        return ((polyA.y * t + polyB.y) * t + polyC.y) * t;
    }

    // Newton's method, at most 13 iterations
    protected float solveForT(float x) {
        final double epsilon = 0.001;
        // Starts from t = x. Stops once x(t) is within 0.001 of the target, or after 13 steps.
        float t = x;
        for (int i = 1; i < 14; i++) {
            float correctedX = sampleX(t) - x;
            if (Math.abs(correctedX) < epsilon) {
                break;
            }
            // slopeX reads the coefficients that sampleX just wrote, so sampleX must run first.
            t -= correctedX / slopeX(t);
        }
        return t;
    }

    private float slopeX(float t) {
        return polyC.x + t * (2.0f * polyB.x + 3.0f * polyA.x * t);
    }

    private float sampleX(float t) {
        polyC.x = 3.0f * startPoint.x;
        polyB.x = 3.0f * (endPoint.x - startPoint.x) - polyC.x;
        polyA.x = 1 - polyC.x - polyB.x;

        return ((polyA.x * t + polyB.x) * t + polyC.x) * t;
    }
}
