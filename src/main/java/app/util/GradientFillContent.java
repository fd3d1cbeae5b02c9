/*
 * Fills the union of its sibling path contents with an animated linear or radial gradient shader.
 * The constructor builds keyframe animations for colors, opacity, start point and end point, gives
 * each one this object as update listener and adds each to contentLayer, so value changes reach
 * invalidate and redraw the drawable. setContents collects the PathContent nodes that both draw
 * and getBounds merge into one path. Shaders are cached by rounded animation progress, and
 * setValueCallback swaps in callback-driven opacity, color-filter or color values, clearing the
 * caches when colors change.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent  implements PlayerCompat, KeyframeAnimation.Listener, KeyPathContent {

    /**
     * Shader caches keyed by getCacheKey. In the shown code their only clear happens when a
     * GRADIENT_COLOR callback is set.
     */
    private final LongSparseArray<LinearGradient> linearCache = new LongSparseArray<>();
    private final LongSparseArray<RadialGradient> radialCache = new LongSparseArray<>();
    private final Path path = new Path();
    private final Paint paint = new LayerPaint(1);
    private final RectF bounds = new RectF();
    /**
     * Filled by setContents and read on every draw and getBounds call, in the order of
     * contentsAfter.
     */
    private final List<PathContent> pathContents = new ArrayList<>();
    private final GradientType gradientType;
    private final KeyframeAnimation<GradientColor, GradientColor> gradientColorAnim;
    private final KeyframeAnimation<PointF, PointF> startPointAnim;
    private final KeyframeAnimation<PointF, PointF> endPointAnim;
    private final KeyframeAnimation<Integer, Integer> opacityAnim;
    private final BaseLayer contentLayer;
    /**
     * Multiplier that turns an animation progress into an integer cache bucket. For example, a
     * composition duration of 3200 gives 100, so a progress of 0.5 becomes bucket 50.
     */
    private final int cacheScale;
    private final CompositionDrawable drawable;
    /**
     * When true, draw returns before touching the paint, but getBounds still computes bounds.
     */
    private final boolean hidden;
    private final String name;
    private KeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnim;
    /**
     * When non-null, resolveColors takes this animation's Integer[] value in place of the
     * keyframed colors.
     */
    private ValueCallbackAnimation colorsAnim;

    public GradientFillContent(CompositionDrawable drawable, BaseLayer contentLayer, GradientFillModel gradientFill) {
        this.contentLayer = contentLayer;
        this.name = gradientFill.getName();
        this.hidden = gradientFill.isHidden();

        this.drawable = drawable;
        this.gradientType = gradientFill.getGradientType();
        path.setFillType(gradientFill.getFillType());
        cacheScale = (int) (drawable.getComposition().getDuration() / 32.0F);

        gradientColorAnim = gradientFill.getGradientColor().createAnimation();
        gradientColorAnim.addUpdateListener(this);
        contentLayer.addAnimation(gradientColorAnim);

        opacityAnim = gradientFill.getOpacity().createAnimation();
        opacityAnim.addUpdateListener(this);
        contentLayer.addAnimation(opacityAnim);

        startPointAnim = gradientFill.getStartPoint().createAnimation();
        startPointAnim.addUpdateListener(this);
        contentLayer.addAnimation(startPointAnim);

        endPointAnim = gradientFill.getEndPoint().createAnimation();
        endPointAnim.addUpdateListener(this);
        contentLayer.addAnimation(endPointAnim);
    }

    @Override
    public void invalidate() {
        drawable.invalidateSelf();
    }


    @Override
    public void setContents(List<TreeNode> contentsBefore, List<TreeNode> contentsAfter) {
        // Only contentsAfter is scanned. PathContent nodes are appended without clearing the list
        // first, so each call adds to it.
        for (int i = 0; i < contentsAfter.size(); i++) {
            TreeNode content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                pathContents.add((PathContent) content);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (this.hidden) {
            return;
        }

        DrawTrace.beginSection("GradientFillContent#draw");

        // The path is rebuilt from scratch on every draw, with each child path mapped through
        // parentMatrix.
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }

        path.computeBounds(bounds, false);

        Shader shader;
        // Any gradient type other than LINEAR takes the radial branch.
        if (gradientType == GradientType.LINEAR) {
            shader = createLinearGradient();
        } else {
            shader = createRadialGradient();
        }
        // The gradient points are in the content's own coordinates, so the shader gets the same
        // parentMatrix as the path to stay aligned with it.
        shader.setLocalMatrix(parentMatrix);
        paint.setShader(shader);

        KeyframeAnimation<ColorFilter, ColorFilter> colorFilter = colorFilterAnim;
        if (colorFilter != null) {
            paint.setColorFilter(colorFilter.getValue());
        }

        // For example, parentAlpha 255 and opacity 50 give 255/255 × 50/100 × 255 = 127.5, which
        // truncates to 127. The clamp then keeps the result in 0..255.
        int alpha = (int) ((parentAlpha / 255f * opacityAnim.getValue()  / 100f) * 255);
        paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        canvas.drawPath(path, paint);
        DrawTrace.endSection("GradientFillContent#draw");
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        path.reset();
        for (int i = 0; i < pathContents.size(); i++) {
            path.addPath(pathContents.get(i).getPath(), parentMatrix);
        }
        path.computeBounds(outBounds, false);
        // Pads one unit on every side; computed bounds of 10,10,50,50 become 9,9,51,51.
        outBounds.set(outBounds.left-1, outBounds.top-1, outBounds.right+1, outBounds.bottom+1);
    }

    @Override
    public String getName() {
        return name;
    }

    private LinearGradient createLinearGradient() {
        // On a cache hit the stored shader is returned without reading any animation values.
        int hash = getCacheKey();
        LinearGradient gradient = linearCache.get(hash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnim.getValue();
        PointF endPoint = endPointAnim.getValue();
        GradientColor gradientColor = gradientColorAnim.getValue();
        // The colors can be replaced by callback values, but the positions always come from the
        // keyframes.
        int[] colors = resolveColors(gradientColor.getColors());
        float[] positions = gradientColor.getPositions();
        gradient =
                new LinearGradient(
                        startPoint.x,
                        startPoint.y,
                        endPoint.x,
                        endPoint.y,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP);

        linearCache.put(hash, gradient);
        return gradient;
    }

    private RadialGradient createRadialGradient() {
        int hash = getCacheKey();
        RadialGradient gradient = radialCache.get(hash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = startPointAnim.getValue();
        PointF endPoint = endPointAnim.getValue();
        GradientColor gradientColor = gradientColorAnim.getValue();
        int[] colors = resolveColors(gradientColor.getColors());
        float[] positions = gradientColor.getPositions();
        float x0 = startPoint.x;
        float y0 = startPoint.y;
        float x1 = endPoint.x;
        float y1 = endPoint.y;
        // The start point is the center and the distance to the end point is the radius; for
        // example, (0,0) and (3,4) give 5.
        float r = (float)Math.hypot((x1 - x0), (y1 - y0));
        // RadialGradient needs a positive radius
        if (r <= 0) {
            r = 0.001f;
        }

        gradient =
                new RadialGradient(
                        x0, y0, r, colors, positions, Shader.TileMode.CLAMP);

        radialCache.put(hash, gradient);
        return gradient;
    }

    /**
     * Cache key built from the rounded progress of the start point, end point and color animations.
     */
    private int getCacheKey() {
        // Zero buckets are skipped because multiplying by 0 would collapse the key. With
        // cacheScale 100 and progresses of 0.5, 0 and 0.25, the key is 17×31×50 = 26350, and then
        // 26350×31×25 = 20421250.
        int startPointProgress = Math.round(startPointAnim.getProgress() * cacheScale);
        int endPointProgress = Math.round(endPointAnim.getProgress() * cacheScale);
        int colorProgress = Math.round(gradientColorAnim.getProgress() * cacheScale);
        int hash = 17;
        if (startPointProgress != 0) {
            hash = hash * 31 * startPointProgress;
        }
        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }
        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }
        return hash;
    }

    private int[] resolveColors(int[] colors) {
        if (colorsAnim != null) {
            Integer[] animColors = (Integer[]) colorsAnim.getValue();
            // With equal lengths the callback colors overwrite the passed-in array in place;
            // otherwise a new array sized to the callback value is returned. The cast requires the
            // callback value to be an Integer[].
            if(colors.length == animColors.length) {
                for(int i=0; i<colors.length; i++) {
                    colors[i] = animColors[i];
                }
            } else {
                colors = new int[animColors.length];
                for (int i = 0; i < animColors.length; i++) {
                    colors[i] = animColors[i];
                }
            }
        }
        return colors;
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void setValueCallback(T property, ValueCallback<T> callback) {
        // Properties are matched by reference equality against the AnimationProperty constants.
        if (property == AnimationProperty.OPACITY) {
            opacityAnim.setValueCallback((ValueCallback<Integer>) callback);
        } else if (property == AnimationProperty.COLOR_FILTER) {
            if (colorFilterAnim != null) {
                // The previous color-filter animation is detached from the layer before it is
                // replaced or cleared.
                contentLayer.removeAnimation(colorFilterAnim);
            }
            if (callback == null) {
                colorFilterAnim = null;
            } else {
                colorFilterAnim = new ValueCallbackAnimation(callback);
                colorFilterAnim.addUpdateListener(this);
                contentLayer.addAnimation(colorFilterAnim);
            }
        } else if (property == AnimationProperty.GRADIENT_COLOR) {
            if (colorsAnim != null) {
                contentLayer.removeAnimation(colorsAnim);
            }

            // The cache key reflects only animation progress, so shaders built from the old colors
            // would otherwise keep being returned.
            linearCache.clear();
            radialCache.clear();
            if (callback == null) {
                colorsAnim = null;
            } else {
                colorsAnim = new ValueCallbackAnimation(callback);
                colorsAnim.addUpdateListener(this);
                contentLayer.addAnimation(colorsAnim);
            }
        }
    }
}
