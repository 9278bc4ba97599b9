/*
 * Replaces Robolectric's GLES20 shadow with the answers a working driver would give, so libGDX can
 * build shaders, programs, textures, buffers and frame buffers under a JVM test. Every create and
 * gen call draws the next number from one static counter that all object kinds share and nothing
 * resets, so names stay distinct across tests in the same JVM. Compile and link always succeed,
 * logs are empty and every frame buffer reads as complete.
 */
package com.alrofen.hellolines.host;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/** GLES20 answering as a working driver would, in place of Robolectric's own shadow. */
@Implements(GLES20.class)
public class ShadowGles20 {
    /**
     * Holds the last name handed out. It starts at 0, so the first name is 1 and 0, GL's no-object
     * name, is not given out. Example: glCreateShader and then glGenTextures(2, ...) yield 1, then
     * 2 and 3.
     */
    private static int names;

    @Implementation
    protected static int glCreateShader(int type) {
        return ++names;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++names;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        gen(n, textures, offset);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        gen(n, textures);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        gen(n, buffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        gen(n, buffers);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        gen(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        gen(n, framebuffers);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        gen(n, renderbuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        gen(n, renderbuffers);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // This is an absolute put: the value lands at the buffer's position and the position does
        // not move.
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static String glGetString(int name) {
        return "OpenGL ES 2.0";
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    /**
     * Any other pname reads as 0; for example, a program's GL_ACTIVE_ATTRIBUTES query comes back
     * 0, so the program reports no active attributes.
     */
    private static int status(int pname) {
        return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    private static void gen(int n, int[] out, int offset) {
        // An n of 0 or less writes nothing; the array needs room for offset + n entries or the
        // store throws.
        for (int i = 0; i < n; i++) out[offset + i] = ++names;
    }

    private static void gen(int n, IntBuffer out) {
        for (int i = 0; i < n; i++) out.put(out.position() + i, ++names);
    }
}
