package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.sdk.dp.proguard.cf.l;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The render thread of a video texture renderer. Messages: 1 builds the programs (onCreate), 2 draws
 * the frame of the texture in obj, 4 creates the texture's own EGL surface; any other goes to
 * handleMessage. release() frees the SR processor and the programs, then ends the thread.
 */
public abstract class GlRenderHandler {
    protected static final String TAG = "TextureRender";
    public static final int MSG_CREATE = 1;
    public static final int MSG_DRAW = 2;
    public static final int MSG_CREATE_SURFACE = 4;

    protected boolean srSupported;
    protected int glState;
    protected int positionLoc;
    protected int texCoordLoc;
    protected int oesProgram;
    protected int oesPositionLoc;
    protected int oesTexCoordLoc;
    protected int oesMatrixLoc;
    protected int srProgram;
    protected int activeTextureId = -1;
    protected float[] transformMatrix = new float[16];
    /** A full-screen quad as a triangle strip, and its texture coordinates. */
    protected FloatBuffer vertexBuffer = buffer(new float[]{-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
    /**
     * Four vertices as x, y, z, and their u, v in the same order.
     */
    protected FloatBuffer texCoordBuffer = buffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    protected Handler handler;
    private final HandlerThread thread;

    /** srReady: the SR library is loaded on this device. glState -1 builds no programs. */
    public GlRenderHandler(boolean srReady, int glState) {
        this.srSupported = srReady;
        this.glState = glState;
        // The create message is queued first. Messages are handled in order, so onCreate runs on
        // this thread before any message sent after construction.
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
        handler.sendEmptyMessage(MSG_CREATE);
    }

    public Handler getHandler() {
        return handler;
    }

    private void dispatch(Message msg) {
        switch (msg.what) {
            case MSG_CREATE:
                onCreate();
                break;
            case MSG_DRAW:
                drawFrame((l) msg.obj);
                break;
            case MSG_CREATE_SURFACE:
                ((l) msg.obj).b(true, android.opengl.EGL14.EGL_NO_SURFACE);
                break;
            default:
                handleMessage(msg);
                break;
        }
    }

    public synchronized void release() {
        // Posted rather than run directly, so it follows the messages already queued. Once
        // quitSafely runs, later posts are not handled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onReleaseSr();
                onDeleteProgram();
                thread.quitSafely();
            }
        });
    }

    protected void reportError(int code, String message) {
        SrLog.log(TAG, "error " + code + ": " + message);
    }

    /**
     * Returns false unless a subclass draws.
     */
    protected boolean drawFrame(l surfaceTexture) {
        return false;
    }

    protected void onCreate() {
    }

    protected void onDeleteProgram() {
    }

    protected void onReleaseSr() {
    }

    protected void handleMessage(Message msg) {
    }

    private static FloatBuffer buffer(float[] values) {
        // A direct buffer in native byte order, at 4 bytes per float: 12 floats take 48 bytes.
        // Rewound so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
