/*
 * Holds three mutable PointF values. Setters change the held points in place, and getters return
 * those same objects, so callers share them.
 */
package app.util;

import android.graphics.PointF;

public class TriplePoints {
  private final PointF first;

  private final PointF second;

  private final PointF third;

  public TriplePoints() {
    this.first = new PointF();
    this.second = new PointF();
    this.third = new PointF();
  }

  /**
   * The given PointF references are kept, so the setters later change the caller's points too.
   */
  public TriplePoints(PointF f, PointF s, PointF t) {
    this.first = f;
    this.second = s;
    this.third = t;
  }

  public void setFirst(final float x, final float y) {
    this.first.set(x, y);
  }

  public PointF getFirst() {
    return this.first;
  }

  public void setSecond(final float x, final float y) {
    this.second.set(x, y);
  }

  public PointF getSecond() {
    return this.second;
  }

  public void setThird(final float x, final float y) {
    this.third.set(x, y);
  }

  public PointF getThird() {
    return this.third;
  }
}
