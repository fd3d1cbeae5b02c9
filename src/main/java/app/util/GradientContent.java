/*
 * Strokes a path with a linear or radial gradient. Its colors, start point and end point are each
 * keyframe animations, registered on the layer with this object as their update listener. On each
 * draw, a shader is looked up in a per-type cache keyed by the animations' quantized progress. On
 * a miss it is built from the current animated values. It then gets the parent matrix and is set
 * on the inherited paint before the base class draws. A gradient-color value callback replaces the
 * animated colors and empties both caches.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import com.airbnb.lottie.model.content.GradientType;

/**
 * Can fill a path with a linear gradient or radial gradient.
 */
public class GradientContent extends StrokeContentBase {
  private final String name;
  private final boolean hidden;
  /**
   * Shaders are cached under the quantized progress key from computeCacheKey. Entries live until a
   * change of color callback clears them.
   */
  private final LongSparseArray<LinearGradient> linearCache = new LongSparseArray<>();
  private final LongSparseArray<RadialGradient> radialCache = new LongSparseArray<>();
  private final RectF gradientBounds = new RectF();
  private final GradientType gradientType;
  private final KeyframeAnimation<GradientColorData, GradientColorData> colorsProperty;
  private final KeyframeAnimation<PointF, PointF> startPointProperty;
  private final KeyframeAnimation<PointF, PointF> endPointProperty;
  /**
   * Number of progress buckets: the composition duration divided by 32, truncated. A duration of
   * 3200 gives 100 buckets. A duration under 32 gives 0, and then every key collapses to 17.
   */
  private final int cacheSteps;

  /**
   * Non-null only while a GRADIENT_COLOR callback is installed; resolveColors then takes its
   * colors from it.
   */
  private ValueCallbackAnimation colorCallbackAnimation;

  public GradientContent(AnimDrawable lottieDrawable, DrawingLayer layer, GradientStrokeShape fill) {
    super(lottieDrawable, layer, fill.getCapType().toPaintCap(),
        fill.getJoinType().toPaintJoin(), fill.getMiterLimit(), fill.getOpacity(), fill.getWidth(), fill.getDashPattern(),
        fill.getDashOffset());

    name = fill.getName();
    gradientType = fill.getGradientType();
    hidden = fill.isHidden();
    cacheSteps = (int) (lottieDrawable.getComposition().getDuration() / 32f);

    colorsProperty = fill.getGradientColor().createAnimation();
    colorsProperty.addUpdateListener(this);
    layer.addAnimation(colorsProperty);

    startPointProperty = fill.getStartPoint().createAnimation();
    startPointProperty.addUpdateListener(this);
    layer.addAnimation(startPointProperty);

    endPointProperty = fill.getEndPoint().createAnimation();
    endPointProperty.addUpdateListener(this);
    layer.addAnimation(endPointProperty);
  }

  /**
   * Hidden content returns before any shader work. The shader is fetched from the cache each
   * frame, so animated points and colors take effect without a rebuild on every frame.
   */
  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }

    computeBounds(gradientBounds, parentMatrix, false);
    Shader shader;
    if (gradientType == GradientType.LINEAR) {
      shader = createLinearGradient();
    } else {
      shader = createRadialGradient();
    }
    // Gradient coordinates are in layer space; the local matrix maps them into canvas space the
    // same way the path is drawn.
    shader.setLocalMatrix(parentMatrix);
    paint.setShader(shader);
    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override
  public String getName() {
    return name;
  }

  private LinearGradient createLinearGradient() {
    int gradientHash = computeCacheKey();
    LinearGradient gradient = linearCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = startPointProperty.getValue();
    PointF endPoint = endPointProperty.getValue();
    GradientColorData gradientColor = colorsProperty.getValue();
    int[] colors = resolveColors(gradientColor.getColors());
    float[] positions = gradientColor.getPositions();
    gradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors,
       positions, Shader.TileMode.CLAMP);
    linearCache.put(gradientHash, gradient);
    return gradient;
  }

  private RadialGradient createRadialGradient() {
    int gradientHash = computeCacheKey();
    RadialGradient gradient = radialCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = startPointProperty.getValue();
    PointF endPoint = endPointProperty.getValue();
    GradientColorData gradientColor = colorsProperty.getValue();
    int[] colors = resolveColors(gradientColor.getColors());
    float[] positions = gradientColor.getPositions();

    float x0 = startPoint.x;
    float y0 = startPoint.y;
    // The start point is the center and the distance to the end point is the radius: start (0,0)
    // and end (3,4) give radius 5.
    float radialRadius = (float) Math.hypot(endPoint.x - x0, endPoint.y - y0);
    gradient = new RadialGradient(x0, y0, radialRadius, colors, positions, Shader.TileMode.CLAMP);

    radialCache.put(gradientHash, gradient);
    return gradient;
  }

  /**
   * Each progress in [0,1] is scaled by cacheSteps and rounded, then folded into 17 by multiplying
   * by 31 and the bucket; zero buckets are skipped. With 100 steps and only the start point at
   * progress 0.5, the key is 17 * 31 * 50 = 26350.
   */
  private int computeCacheKey() {
    int startPointProgress = Math.round(startPointProperty.getProgress() * cacheSteps);
    int endPointProgress = Math.round(endPointProperty.getProgress() * cacheSteps);
    int colorProgress = Math.round(colorsProperty.getProgress() * cacheSteps);

    int gradientHash = 17;
    if (startPointProgress != 0) {
      gradientHash = gradientHash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      gradientHash = gradientHash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      gradientHash = gradientHash * 31 * colorProgress;
    }

    return gradientHash;
  }

  /**
   * Returns an integer array for the gradient colors.
   * If the color is selected to be overridden, overrides it.
   */
  private int[] resolveColors(int[] colors) {
    // Without a callback the animated colors pass through unchanged.
    if (colorCallbackAnimation != null) {
      Integer[] animationColors = (Integer[]) colorCallbackAnimation.getValue();

      // Reuse the array when the sizes match, otherwise allocate a new one.
      if (colors.length == animationColors.length) {
        for (int i = 0; i < colors.length; i++) {
          // This writes into the array passed in, which came from the color animation's current
          // value.
          colors[i] = animationColors[i];
        }
      } else {
        colors = new int[animationColors.length];
        for (int i = 0; i < animationColors.length; i++) {
          colors[i] = animationColors[i];
        }
      }
    }

    return colors;
  }

  @Override
  public <T> void addValueCallback(T property, PropertyCallback<T> callback) {
    super.addValueCallback(property, callback);

    // Other properties are left to the superclass call above.
    if (property == AnimProperty.GRADIENT_COLOR) {
      if (colorCallbackAnimation != null) {
       layer.removeAnimation(colorCallbackAnimation);
      }
      // The cached shaders were built with the old colors, so both caches are cleared whether the
      // callback is set or removed.
      linearCache.clear();
      radialCache.clear();
      // A null callback removes the override, and the colors come from the keyframes again.
      if (callback == null) {
        colorCallbackAnimation = null;
      } else {
        colorCallbackAnimation = new ValueCallbackAnimation<>(callback);
        colorCallbackAnimation.addUpdateListener(this);
        layer.addAnimation(colorCallbackAnimation);
      }
    }
  }
}
