/*
 * Compiles GLES 2.0 shaders and links them into programs. On failure it logs the info log and
 * deletes the failed object, so a result of 0 is the failure signal.
 */
package app.util;

import android.opengl.GLES20;

public class GlUtil {

    /** The shader id, or 0 when it does not compile. */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            SrLog.log("GlUtil", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The program id, or 0 when it does not link; linkStatus, when given, receives the status. */
    public static int linkProgram(int vertexShader, int fragmentShader, int[] linkStatus) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // A caller's array receives the status in slot 0; without one, a scratch array is used.
        int[] status = linkStatus != null ? linkStatus : new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Only GL_TRUE counts as linked; the program is deleted before 0 is returned.
        if (status[0] != GLES20.GL_TRUE) {
            SrLog.log("GlUtil", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
