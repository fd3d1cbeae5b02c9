/*
 * Renders frames from a texture source onto GL surfaces and can pass each frame through an
 * SrProcessor first. onCreate links two programs: one samples an external OES texture through a
 * transform matrix, and the other samples an ordinary 2D texture. drawFrame updates the source
 * texture and runs processWithSr when srAlgType is 0 or 1 and the support checks pass. It then
 * draws the result to every surface in m() and finally to the main output. A processed frame is
 * drawn with the 2D program and an unprocessed one with the OES program. handleMessage routes
 * message code 12 to applySrConfig, which replaces the processor when the algorithm type changes.
 */
package app.util;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Message;
import android.view.Surface;

import com.bytedance.sdk.dp.proguard.cf.l;

import java.util.Map;

public class SrRenderer extends GlRenderHandler {
    /**
     * Static reference that release sets back to null.
     */
    private static SrRenderer sInstance = null;

    /**
     * Set when processor initialisation fails in applySrConfig; the next processWithSr call
     * without a processor calls c(1) once and clears it.
     */
    private boolean needReinit = false;
    /**
     * Null until applySrConfig initialises a processor successfully, and null again after a failed
     * init or onReleaseSr; while null, processWithSr returns -1.
     */
    protected SrProcessor srProcessor = null;
    /**
     * Starts at 3, which fails drawFrame's 0-or-1 test, so no processing happens until a config
     * installs type 0 or 1. applySrConfig also compares incoming types with it and skips
     * rebuilding when they are equal.
     */
    protected int srAlgType = 3;
    /**
     * Vertex shader that passes texture coordinates through unchanged; linked with
     * fragmentShaderSrc to sample a plain 2D texture.
     */
    private final String vertexShaderSrc = "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position =  aPosition;\n" +
            "  vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

    private final String fragmentShaderSrc = "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Multiplies each texture coordinate by uSTMatrix, so an external texture is sampled with the
     * transform matrix taken from its source.
     */
    private final String oesVertexShaderSrc = "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * The OES external image extension is required to declare the samplerExternalOES sampler.
     */
    private final String oesFragmentShaderSrc = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";


    public SrRenderer(boolean prepared, int glState) {
        super(prepared, glState);
    }

    @Override
    public synchronized void release() {
        super.release();
        sInstance = null;
    }


    /**
     * Links the plain 2D shaders into srProgram, which drawOesTexture uses for processed frames.
     * Nothing is built when srSupported is false. A missing aPosition is reported and stops the
     * lookup of aTextureCoord.
     */
    private void initOesProgram() {
        if (!srSupported) {
            return;
        }
        srProgram = GlUtil.linkProgram(GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSrc),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSrc), null);
        GLES20.glUseProgram(srProgram);
        positionLoc = GLES20.glGetAttribLocation(srProgram, "aPosition");
        if (positionLoc == -1) {
            reportError(0, "Could not get attrib location for aPosition");
            return;
        }
        texCoordLoc = GLES20.glGetAttribLocation(srProgram, "aTextureCoord");
        if (texCoordLoc == -1) {
            reportError(0, "Could not get attrib location for aTextureCoord");
        }
    }

    /**
     * Links the matrix-transforming shaders into oesProgram, which drawSrTexture uses for raw
     * frames. Lookups stop at the first missing attribute or uniform after reporting it.
     */
    private void initSrProgram() {
        oesProgram = GlUtil.linkProgram(
                GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, oesVertexShaderSrc),
                GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, oesFragmentShaderSrc), null);
        GLES20.glUseProgram(oesProgram);
        oesPositionLoc = GLES20.glGetAttribLocation(oesProgram, "aPosition");
        if (oesPositionLoc == -1) {
            reportError(0, "Could not get attrib location for vPosition");
            return;
        }
        oesTexCoordLoc = GLES20.glGetAttribLocation(oesProgram, "aTextureCoord");
        if (oesTexCoordLoc == -1) {
            reportError(0, "Could not get attrib location for aTextureCoord");
            return;
        }
        oesMatrixLoc = GLES20.glGetUniformLocation(oesProgram, "uSTMatrix");
        if (oesMatrixLoc == -1) {
            reportError(0, "Could not get attrib location for uSTMatrix");
        }
    }

    /**
     * Returns the processor's output texture id, or -1 when there is no processor, when b(width,
     * height) is false, or when process returns -1. A result of -1 makes drawFrame draw the raw
     * texture instead. Width and height come from u() and v() of the source.
     */
    private int processWithSr(int textureIdInput, l surfaceTexture,
                              boolean isOesTextureInput) {
        int width = surfaceTexture.u();
        int height = surfaceTexture.v();
        // Without a processor, a pending reinit flag triggers c(1) only on the first frame after
        // the failure, because the flag is cleared here.
        if (srProcessor == null) {
            if (needReinit) {
                surfaceTexture.c(1);
                needReinit = false;
            }
            return -1;
        }
        if (!surfaceTexture.b(width, height)) {
            return -1;
        }
        // The source's current transform matrix goes to the processor together with the input
        // texture and its size.
        surfaceTexture.getTransformMatrix(transformMatrix);
        int outputTexture = srProcessor.process(textureIdInput, width, height,
                transformMatrix, isOesTextureInput);
        // A failed process call reports c(2) to the source and falls back. On success the id comes
        // from getOutputTexture, not from process's return value.
        if (outputTexture == -1) {
            SrLog.log(TAG, "process SR failed");
            surfaceTexture.c(2);
            return -1;
        }
        return srProcessor.getOutputTexture();
    }

    @Override
    protected boolean drawFrame(l surfaceTexture) {
        boolean drawError = false;
        if (surfaceTexture == null) {
            SrLog.log(TAG, "surface texture is null not draw");
            return false;
        }
        // c() and d() bracket the release check and updateTexImage, and d() sits in finally so it
        // runs even on the early return or an exception.
        try {
            surfaceTexture.c();
            if (surfaceTexture.h()) {
                SrLog.log(TAG, "surface texture is released not draw");
                return false;
            }
            // Makes new video texture data available to the program.
            surfaceTexture.updateTexImage();
        } finally {
            surfaceTexture.d();
        }

        if (surfaceTexture.j()) {
            SrLog.log(TAG, "texture" + surfaceTexture + " is paused");
            return false;
        }
        // When a() is false, a source without w() is skipped. Otherwise b(false, EGL_NO_SURFACE)
        // is retried, but only while no message 4 is queued on the handler; a failed retry ends
        // the frame.
        if (!surfaceTexture.a()) {
            if (surfaceTexture.w() == null) {
                SrLog.log(TAG, "texture : " + surfaceTexture + " not set surface");
                return false;
            }
            if (!handler.hasMessages(4)) {
                SrLog.log(TAG, "texture : " + surfaceTexture + ", retry create");
                if (!surfaceTexture.b(false, EGL14.EGL_NO_SURFACE)) {
                    SrLog.log(TAG, "texture : " + surfaceTexture + ", retry failed");
                    return false;
                }
            }
        }
        // The acquired slot texture is released on both later exits: the early return for an
        // inactive source and the end of the method.
        TextureSlot slot = surfaceTexture.f();
        int slotTexture = slot.acquireTexture();
        int currentTexture = slotTexture;
        boolean hasSr = false;
        // Processing needs algorithm type 0 or 1, srSupported set and t() equal to 1. If it fails,
        // the frame falls back to the raw slot texture. Example: the default srAlgType of 3 skips
        // this block entirely.
        if (((srAlgType == 0 || 1 == srAlgType)
                && srSupported
                && surfaceTexture.t() == 1)) {
            int processed = processWithSr(currentTexture, surfaceTexture, true);
            if (processed != -1) {
                hasSr = true;
                currentTexture = processed;
                SrLog.log(TAG, "sr process success");
            } else {
                SrLog.log(TAG, "ocl sr failed");
            }
        }
        // Each extra surface in m() gets the frame between a(eglSurface) and d(eglSurface). Its c
        // and b values are passed in the height and width positions.
        boolean hasSurfaceOutput = false;
        for (Map.Entry<Surface, EGLSurface> entry :
                surfaceTexture.m().entrySet()) {
            EGLSurface eglSurface = entry.getValue();
            surfaceTexture.a(eglSurface);
            drawFrameWithSr(currentTexture, surfaceTexture, hasSr,
                    surfaceTexture.c(eglSurface), surfaceTexture.b(eglSurface));
            surfaceTexture.d(eglSurface);
            hasSurfaceOutput = true;
        }
        // A source that is not the active texture id can take over only when a() is true; then b()
        // runs and activeTextureId becomes e(). Otherwise the slot is released and the final draw
        // is skipped.
        if (!surfaceTexture.a(activeTextureId)) {
            // not active texture
            if (!surfaceTexture.a()) {
                // not current egl
                SrLog.log(TAG, "tex: " + surfaceTexture
                        + " not current object id " + activeTextureId
                        + ", " + surfaceTexture.e());
                slot.releaseTexture();
                return false;
            }
            SrLog.log(TAG,
                    "not active texture but already make current : "
                            + surfaceTexture);
            surfaceTexture.b();
            activeTextureId = surfaceTexture.e();
            SrLog.log(TAG, "texture switch surface & playing " + activeTextureId);
        } else {
            // For the active source, b() is called only if at least one extra surface was drawn
            // above.
            if (hasSurfaceOutput) {
                surfaceTexture.b();
            }
        }
        // The final draw passes r() as height and q() as width.
        drawFrameWithSr(currentTexture, surfaceTexture, hasSr,
                surfaceTexture.r(), surfaceTexture.q());

        slot.releaseTexture();
        drawError = (GLES20.glGetError() == GLES20.GL_NO_ERROR);
        return drawError;
    }

    /**
     * A processed frame is drawn as a 2D texture through drawOesTexture. A raw frame is drawn as
     * an external texture with the source's matrix through drawSrTexture.
     */
    private void drawFrameWithSr(int currentTexture, l texture,
                                 boolean hasSr, int height, int width) {
        if (hasSr) {
            drawOesTexture(currentTexture, height, width);
        } else {
            drawSrTexture(currentTexture, texture, height, width);
        }
    }

    /**
     * Clears to transparent black, then draws currentTexture as a GL_TEXTURE_2D quad with
     * srProgram over a width by height viewport.
     */
    private void drawOesTexture(int currentTexture, int height, int width) {
        GLES20.glUseProgram(srProgram);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // viewport
        GLES20.glViewport(0, 0, width, height);

        vertexBuffer.position(0);
        // A stride of 12 bytes is three floats per position and 8 bytes is two floats per texture
        // coordinate; the four vertices form one triangle strip.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentTexture);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);


        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }


    /**
     * Draws an external OES texture with oesProgram and uploads the source's current transform
     * matrix to uSTMatrix, so the vertex shader adjusts each coordinate.
     */
    private void drawSrTexture(int currentTexture, l surfaceTexture,
                               int height, int width) {
        GLES20.glUseProgram(oesProgram);
        surfaceTexture.getTransformMatrix(transformMatrix);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // viewport
        GLES20.glViewport(0, 0, width, height);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(oesPositionLoc, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(oesPositionLoc);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(oesTexCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(oesTexCoordLoc);

        GLES20.glUniformMatrix4fv(oesMatrixLoc, 1, false, transformMatrix, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, currentTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        GLES20.glDisableVertexAttribArray(oesPositionLoc);
        GLES20.glDisableVertexAttribArray(oesTexCoordLoc);
    }

    @Override
    protected void onCreate() {
        if (glState == -1) {
            return;
        }
        initSrProgram();
        initOesProgram();
    }

    @Override
    protected void onDeleteProgram() {
        SrLog.log(TAG, "delete program");
        if (oesProgram > 0) {
            GLES20.glDeleteProgram(oesProgram);
        }
        if (srProgram > 0) {
            GLES20.glDeleteProgram(srProgram);
        }
    }

    @Override
    protected void onReleaseSr() {
        if (srProcessor != null) {
            SrLog.log(TAG, "release video sr");
            srProcessor.release();
            srProcessor = null;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                applySrConfig(msg);
                break;
            case 25:
                Bundle bundle = msg.getData();
                Surface surface = bundle.getParcelable("surface");
                l texture = (l) bundle.getSerializable("texture");
                if (msg.arg1 == 1) {
                    texture.b(surface);
                } else if (msg.arg1 == 2) {
                    texture.c(surface);
                } else if (msg.arg1 == 3) {
                    texture.l();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The config is dropped unless all three strings are non-empty. The processor is rebuilt only
     * when algType differs from srAlgType, and positive limits select initWithMaxSize with height
     * before width. On failure the processor is released, needReinit is set and srAlgType is left
     * unchanged, so sending the same config again retries. Example: srAlgType 3 with config type 1
     * and limits 1920 by 1080 calls initWithMaxSize(path, 1, true, 1080, 1920).
     */
    private void applySrConfig(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            SrLog.log(TAG, "set super resolution config but missing bundle?");
            return;
        }
        int algType = bundle.getInt("srAlgType");
        int maxSizeWidth = bundle.getInt("srMaxSizeWidth");
        int maxSizeHeight = bundle.getInt("srMaxSizeHeight");
        String kernelBinPath = (String) bundle.getSerializable("kernelBinPath");
        String oclModleName = (String) bundle.getSerializable("oclModleName");
        String dspModleName = (String) bundle.getSerializable("dspModleName");
        if (kernelBinPath == null || kernelBinPath.isEmpty()
                || oclModleName == null || oclModleName.isEmpty()
                || dspModleName == null || dspModleName.isEmpty()) {
            SrLog.log(TAG, "sr config is empty");
            return;
        }
        if (srAlgType != algType) {
            if (srProcessor != null) {
                SrLog.log(TAG, "release prev SR instance");
                srProcessor.release();
                srProcessor = null;
            }
            SrLog.log(TAG, "start init sr");
            srProcessor = new SrProcessor();
            if (maxSizeWidth > 0 && maxSizeHeight > 0) {
                if (!srProcessor.initWithMaxSize(kernelBinPath, algType, true,
                        maxSizeHeight, maxSizeWidth)) {
                    needReinit = true;
                    SrLog.log(TAG, "sr init set max texture size failed");
                    srProcessor.release();
                    srProcessor = null;
                    return;
                }
            } else {
                if (!srProcessor.init(kernelBinPath, algType, true)) {
                    needReinit = true;
                    SrLog.log(TAG, "sr init failed");
                    srProcessor.release();
                    srProcessor = null;
                    return;
                }
            }
            srAlgType = algType;
            SrLog.log(TAG, "init sr success");
        }
    }
}
