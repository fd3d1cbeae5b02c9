package app.util;

import android.graphics.PointF;

/**
 * Math helpers for animating along Bezier curves.
 */
public class BezierUtils{
    /**
     * 根据贝塞尔曲线二次方公式算出t时刻的pos，具体算法如下：
     * B(t) = P0*(1-t)^2+2*P1*t*(1-t)+P2*t^2;
     *
     * @param t  曲线长度比例
     * @param p0 起始点
     * @param p1 控制点
     * @param p2 结束点
     * @return t时刻的位置坐标
     */
    public static PointF bezierPoint(float t, PointF p0, PointF p1, PointF p2) {
        PointF point = new PointF();
        // With t = 0.5 the weights are 0.25, 0.5 and 0.25 for p0, p1 and p2; t outside 0..1
        // extrapolates past the end points.
        float temp = 1 - t;
        point.x = p0.x * temp * temp + 2 * p1.x * t * temp + p2.x * t * t;
        point.y = p0.y * temp * temp + 2 * p1.y * t * temp + p2.y * t * t;
        return point;
    }
}
