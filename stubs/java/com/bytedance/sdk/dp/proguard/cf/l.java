// Stand-in for the DP player's video surface texture (com.bytedance.sdk.dp.proguard.cf.l, not served): it keeps the
// frame size, its own output surface and extra output surfaces, its texture slot and its state; with no EGL display
// here, its EGL context counts as current once its own surface is created. The one-letter names are the SDK's:
// u/v width/height, c(int) SR state report, b(w,h) SR size check, c/d lock/unlock, h released, j paused,
// a() own EGL context current, w own surface, b(bool,EGLSurface) create own EGL surface, f slot, t SR switch,
// m outputs, a/d(EGLSurface) make current/swap, c/b(EGLSurface) height/width, a(int) active id check, e id,
// b() make own surface current, r/q own height/width, b/c(Surface) add/remove output, l() remove all outputs.
package com.bytedance.sdk.dp.proguard.cf;

import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.util.TextureSlot;

public class l extends SurfaceTexture implements Serializable {

    private final int textureId;
    private final TextureSlot slot;
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<Surface, EGLSurface> outputs = new LinkedHashMap<>();
    private int width;
    private int height;
    private int maxSrWidth;
    private int maxSrHeight;
    private Surface surface;
    private boolean ownSurfaceCreated;
    private boolean released;
    private boolean paused;
    private int srSwitch;
    private int srState;

    public l(int textureId, int width, int height) {
        super(textureId);
        this.textureId = textureId;
        this.slot = new TextureSlot(textureId);
        this.width = width;
        this.height = height;
    }

    public void setSurface(Surface surface) { this.surface = surface; }
    public void setSr(int srSwitch, int maxWidth, int maxHeight) { this.srSwitch = srSwitch; maxSrWidth = maxWidth; maxSrHeight = maxHeight; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public int getSrState() { return srState; }

    public int u() { return width; }
    public int v() { return height; }
    public void c(int state) { srState = state; }
    public boolean b(int w, int h) { return w > 0 && h > 0 && (maxSrWidth <= 0 || w <= maxSrWidth) && (maxSrHeight <= 0 || h <= maxSrHeight); }
    public void c() { lock.lock(); }
    public void d() { lock.unlock(); }
    public boolean h() { return released; }
    public boolean j() { return paused; }
    public boolean a() { return ownSurfaceCreated; }
    public Surface w() { return surface; }
    public boolean b(boolean force, EGLSurface shared) {
        if (surface == null || released) return false;
        ownSurfaceCreated = true;
        return true;
    }
    public TextureSlot f() { return slot; }
    public int t() { return srSwitch; }
    public Map<Surface, EGLSurface> m() { return outputs; }
    public void a(EGLSurface eglSurface) { }
    public int c(EGLSurface eglSurface) { return height; }
    public int b(EGLSurface eglSurface) { return width; }
    public void d(EGLSurface eglSurface) { }
    public boolean a(int activeId) { return activeId == textureId; }
    public int e() { return textureId; }
    public void b() { }
    public int r() { return height; }
    public int q() { return width; }
    public void b(Surface output) { outputs.put(output, null); }
    public void c(Surface output) { outputs.remove(output); }
    public void l() { outputs.clear(); }

    @Override
    public void release() {
        released = true;
        outputs.clear();
        super.release();
    }
}
