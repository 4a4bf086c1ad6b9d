/*
 * Implements libGDX's GL20 interface without any native GL. Draw, buffer, texture and
 * state-setting calls do nothing. One counter hands out names for every object kind. Linking scans
 * the attached shader sources for attribute and uniform declarations. Queries answer from the
 * recorded viewport, bound framebuffer, enabled capabilities and those scanned declarations.
 */
package com.badlogic.gdx.backends.android;

// Stand-in for the GPU behind libGDX's JNI binding of OpenGL ES 2.0 (libandroidgl20.so), which no served jar
// holds for this machine and no GPU backs under Robolectric. The Android backend creates it for a GLSurfaceView20
// and hands it out as Gdx.gl / Gdx.gl20. Every call succeeds and nothing is drawn: names are handed out fresh,
// shaders compile and link, a linked program reports the attributes and uniforms its sources declare, and the
// state queries answer from what was set.

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.badlogic.gdx.graphics.GL20;

public class AndroidGL20 implements GL20 {

	/**
	 * Matches attribute and uniform declarations with an optional precision qualifier, capturing
	 * kind, GLSL type and name; it only matches text and compiles nothing.
	 */
	private static final Pattern DECLARATION = Pattern.compile("\\b(attribute|uniform)\\s+(?:(?:lowp|mediump|highp)\\s+)?(\\w+)\\s+(\\w+)");

	private int lastId;
	private int framebuffer;
	private int[] viewport = new int[4];
	private final Set<Integer> enabled = new HashSet<Integer>();
	private final Map<Integer, String> sources = new HashMap<Integer, String>();
	private final Map<Integer, List<Integer>> attached = new HashMap<Integer, List<Integer>>();
	/** Per linked program: each active variable as { kind, GLSL type, name }. */
	private final Map<Integer, List<String[]>> linked = new HashMap<Integer, List<String[]>>();

	private void gen(int n, IntBuffer names) {
		for (int i = 0; i < n; i++)
			names.put(names.position() + i, ++lastId);
	}

	private void link(int program) {
		List<String[]> variables = new ArrayList<String[]>();
		Set<String> seen = new HashSet<String>();
		for (int shader : attached.get(program)) {
			Matcher m = DECLARATION.matcher(sources.get(shader));
			while (m.find())
				if (seen.add(m.group(3)))
					variables.add(new String[] { m.group(1), m.group(2), m.group(3) });
		}
		linked.put(program, variables);
	}

	private List<String[]> variables(int program, String kind) {
		List<String[]> found = new ArrayList<String[]>();
		if (linked.containsKey(program))
			for (String[] v : linked.get(program))
				if (v[0].equals(kind))
					found.add(v);
		return found;
	}

	private static List<String> names(List<String[]> variables) {
		List<String> names = new ArrayList<String>();
		for (String[] v : variables)
			names.add(v[2]);
		return names;
	}

	/**
	 * Size is always 1, so an array comes back as one variable, and types that glType does not
	 * list come back as GL_FLOAT.
	 */
	private static String active(List<String[]> variables, int index, IntBuffer size, Buffer type) {
		String[] v = variables.get(index);
		size.put(size.position(), 1);
		((IntBuffer)type).put(type.position(), glType(v[1]));
		return v[2];
	}

	private static int glType(String glsl) {
		if (glsl.equals("vec2")) return GL_FLOAT_VEC2;
		if (glsl.equals("vec3")) return GL_FLOAT_VEC3;
		if (glsl.equals("vec4")) return GL_FLOAT_VEC4;
		if (glsl.equals("mat3")) return GL_FLOAT_MAT3;
		if (glsl.equals("mat4")) return GL_FLOAT_MAT4;
		if (glsl.equals("sampler2D")) return GL_SAMPLER_2D;
		if (glsl.equals("int") || glsl.equals("bool")) return GL_INT;
		return GL_FLOAT;
	}

	/**
	 * Any name from 1 to lastId answers true, whatever kind it was handed out for and even after
	 * deletion, unlike GL, which tracks each kind and forgets deleted names.
	 */
	public boolean glIsBuffer(int id) {
		return id > 0 && id <= lastId;
	}

	public boolean glIsEnabled(int cap) {
		return enabled.contains(cap);
	}

	public boolean glIsFramebuffer(int id) {
		return id > 0 && id <= lastId;
	}

	public boolean glIsProgram(int program) {
		return attached.containsKey(program);
	}

	public boolean glIsRenderbuffer(int id) {
		return id > 0 && id <= lastId;
	}

	public boolean glIsShader(int shader) {
		return sources.containsKey(shader);
	}

	public boolean glIsTexture(int id) {
		return id > 0 && id <= lastId;
	}

	public int glCheckFramebufferStatus(int target) {
		return GL_FRAMEBUFFER_COMPLETE;
	}

	public int glCreateProgram() {
		int program = ++lastId;
		attached.put(program, new ArrayList<Integer>());
		return program;
	}

	public int glCreateShader(int type) {
		int shader = ++lastId;
		sources.put(shader, "");
		return shader;
	}

	/**
	 * A location is the variable's place in declaration order: the second attribute gives 1 and an
	 * unknown name gives -1. glBindAttribLocation ignores its arguments here, so it never moves a
	 * location, unlike GL.
	 */
	public int glGetAttribLocation(int program, String name) {
		return names(variables(program, "attribute")).indexOf(name);
	}

	public int glGetError() {
		return GL_NO_ERROR;
	}

	public int glGetUniformLocation(int program, String name) {
		return names(variables(program, "uniform")).indexOf(name);
	}

	public String glGetActiveAttrib(int program, int index, IntBuffer size, Buffer type) {
		return active(variables(program, "attribute"), index, size, type);
	}

	public String glGetActiveUniform(int program, int index, IntBuffer size, Buffer type) {
		return active(variables(program, "uniform"), index, size, type);
	}

	public String glGetProgramInfoLog(int program) {
		return "";
	}

	public String glGetShaderInfoLog(int shader) {
		return "";
	}

	public String glGetString(int name) {
		switch (name) {
		case GL_VENDOR: return "stand-in";
		case GL_RENDERER: return "stand-in GL (draws nothing)";
		case GL_VERSION: return "OpenGL ES 2.0 stand-in";
		case GL_SHADING_LANGUAGE_VERSION: return "OpenGL ES GLSL ES 1.00";
		default: return "";
		}
	}

	public void glActiveTexture(int a0) {
	}

	public void glAttachShader(int program, int shader) {
		attached.get(program).add(shader);
	}

	public void glBindAttribLocation(int a0, int a1, String a2) {
	}

	public void glBindBuffer(int a0, int a1) {
	}

	public void glBindFramebuffer(int target, int framebuffer) {
		this.framebuffer = framebuffer;
	}

	public void glBindRenderbuffer(int a0, int a1) {
	}

	public void glBindTexture(int a0, int a1) {
	}

	public void glBlendColor(float a0, float a1, float a2, float a3) {
	}

	public void glBlendEquation(int a0) {
	}

	public void glBlendEquationSeparate(int a0, int a1) {
	}

	public void glBlendFunc(int a0, int a1) {
	}

	public void glBlendFuncSeparate(int a0, int a1, int a2, int a3) {
	}

	public void glBufferData(int a0, int a1, Buffer a2, int a3) {
	}

	public void glBufferSubData(int a0, int a1, int a2, Buffer a3) {
	}

	public void glClear(int a0) {
	}

	public void glClearColor(float a0, float a1, float a2, float a3) {
	}

	public void glClearDepthf(float a0) {
	}

	public void glClearStencil(int a0) {
	}

	public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
	}

	public void glCompileShader(int a0) {
	}

	public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) {
	}

	public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public void glCullFace(int a0) {
	}

	public void glDeleteBuffers(int a0, IntBuffer a1) {
	}

	public void glDeleteFramebuffers(int a0, IntBuffer a1) {
	}

	public void glDeleteProgram(int program) {
		attached.remove(program);
	}

	public void glDeleteRenderbuffers(int a0, IntBuffer a1) {
	}

	public void glDeleteShader(int shader) {
		sources.remove(shader);
	}

	public void glDeleteTextures(int a0, IntBuffer a1) {
	}

	public void glDepthFunc(int a0) {
	}

	public void glDepthMask(boolean a0) {
	}

	public void glDepthRangef(float a0, float a1) {
	}

	/**
	 * Ignored, so a detached shader still feeds the next link, unlike GL.
	 */
	public void glDetachShader(int a0, int a1) {
	}

	public void glDisable(int cap) {
		enabled.remove(cap);
	}

	public void glDisableVertexAttribArray(int a0) {
	}

	public void glDrawArrays(int a0, int a1, int a2) {
	}

	public void glDrawElements(int a0, int a1, int a2, int a3) {
	}

	public void glDrawElements(int a0, int a1, int a2, Buffer a3) {
	}

	public void glEnable(int cap) {
		enabled.add(cap);
	}

	public void glEnableVertexAttribArray(int a0) {
	}

	public void glFinish() {
	}

	public void glFlush() {
	}

	public void glFramebufferRenderbuffer(int a0, int a1, int a2, int a3) {
	}

	public void glFramebufferTexture2D(int a0, int a1, int a2, int a3, int a4) {
	}

	public void glFrontFace(int a0) {
	}

	public void glGenBuffers(int n, IntBuffer buffers) {
		gen(n, buffers);
	}

	public void glGenFramebuffers(int n, IntBuffer framebuffers) {
		gen(n, framebuffers);
	}

	public void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		gen(n, renderbuffers);
	}

	public void glGenTextures(int n, IntBuffer textures) {
		gen(n, textures);
	}

	public void glGenerateMipmap(int a0) {
	}

	public void glGetAttachedShaders(int a0, int a1, Buffer a2, IntBuffer a3) {
	}

	public void glGetBooleanv(int a0, Buffer a1) {
	}

	public void glGetBufferParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetFloatv(int a0, FloatBuffer a1) {
	}

	public void glGetFramebufferAttachmentParameteriv(int a0, int a1, int a2, IntBuffer a3) {
	}

	/**
	 * The viewport is the last glViewport, all zeros before any call, not the surface size GL
	 * starts with; the limits are fixed, and any other name writes 0.
	 */
	public void glGetIntegerv(int pname, IntBuffer params) {
		int at = params.position();
		switch (pname) {
		case GL_VIEWPORT: params.put(at, viewport[0]).put(at + 1, viewport[1]).put(at + 2, viewport[2]).put(at + 3, viewport[3]); break;
		case GL_FRAMEBUFFER_BINDING: params.put(at, framebuffer); break;
		case GL_MAX_TEXTURE_SIZE: params.put(at, 4096); break;
		case GL_MAX_TEXTURE_IMAGE_UNITS: case GL_MAX_VERTEX_ATTRIBS: params.put(at, 16); break;
		default: params.put(at, 0);
		}
	}

	/**
	 * Link and validate status are always true, and the active counts take in every declared
	 * variable, where GL counts only the ones the linked code uses.
	 */
	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GL_LINK_STATUS || pname == GL_VALIDATE_STATUS ? GL_TRUE
				: pname == GL_ACTIVE_ATTRIBUTES ? variables(program, "attribute").size()
				: pname == GL_ACTIVE_UNIFORMS ? variables(program, "uniform").size() : 0);
	}

	public void glGetRenderbufferParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetShaderPrecisionFormat(int a0, int a1, IntBuffer a2, IntBuffer a3) {
	}

	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GL_COMPILE_STATUS ? GL_TRUE : 0);
	}

	public void glGetTexParameterfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glGetTexParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetUniformfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glGetUniformiv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetVertexAttribPointerv(int a0, int a1, Buffer a2) {
	}

	public void glGetVertexAttribfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glGetVertexAttribiv(int a0, int a1, IntBuffer a2) {
	}

	public void glHint(int a0, int a1) {
	}

	public void glLineWidth(float a0) {
	}

	public void glLinkProgram(int program) {
		link(program);
	}

	public void glPixelStorei(int a0, int a1) {
	}

	public void glPolygonOffset(float a0, float a1) {
	}

	public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) {
	}

	public void glReleaseShaderCompiler() {
	}

	public void glRenderbufferStorage(int a0, int a1, int a2, int a3) {
	}

	public void glSampleCoverage(float a0, boolean a1) {
	}

	public void glScissor(int a0, int a1, int a2, int a3) {
	}

	public void glShaderBinary(int a0, IntBuffer a1, int a2, Buffer a3, int a4) {
	}

	public void glShaderSource(int shader, String string) {
		sources.put(shader, string);
	}

	public void glStencilFunc(int a0, int a1, int a2) {
	}

	public void glStencilFuncSeparate(int a0, int a1, int a2, int a3) {
	}

	public void glStencilMask(int a0) {
	}

	public void glStencilMaskSeparate(int a0, int a1) {
	}

	public void glStencilOp(int a0, int a1, int a2) {
	}

	public void glStencilOpSeparate(int a0, int a1, int a2, int a3) {
	}

	public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glTexParameterf(int a0, int a1, float a2) {
	}

	public void glTexParameterfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glTexParameteri(int a0, int a1, int a2) {
	}

	public void glTexParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glUniform1f(int a0, float a1) {
	}

	public void glUniform1fv(int a0, int a1, FloatBuffer a2) {
	}

	public void glUniform1i(int a0, int a1) {
	}

	public void glUniform1iv(int a0, int a1, IntBuffer a2) {
	}

	public void glUniform2f(int a0, float a1, float a2) {
	}

	public void glUniform2fv(int a0, int a1, FloatBuffer a2) {
	}

	public void glUniform2i(int a0, int a1, int a2) {
	}

	public void glUniform2iv(int a0, int a1, IntBuffer a2) {
	}

	public void glUniform3f(int a0, float a1, float a2, float a3) {
	}

	public void glUniform3fv(int a0, int a1, FloatBuffer a2) {
	}

	public void glUniform3i(int a0, int a1, int a2, int a3) {
	}

	public void glUniform3iv(int a0, int a1, IntBuffer a2) {
	}

	public void glUniform4f(int a0, float a1, float a2, float a3, float a4) {
	}

	public void glUniform4fv(int a0, int a1, FloatBuffer a2) {
	}

	public void glUniform4i(int a0, int a1, int a2, int a3, int a4) {
	}

	public void glUniform4iv(int a0, int a1, IntBuffer a2) {
	}

	public void glUniformMatrix2fv(int a0, int a1, boolean a2, FloatBuffer a3) {
	}

	public void glUniformMatrix3fv(int a0, int a1, boolean a2, FloatBuffer a3) {
	}

	public void glUniformMatrix4fv(int a0, int a1, boolean a2, FloatBuffer a3) {
	}

	public void glUseProgram(int a0) {
	}

	public void glValidateProgram(int a0) {
	}

	public void glVertexAttrib1f(int a0, float a1) {
	}

	public void glVertexAttrib1fv(int a0, FloatBuffer a1) {
	}

	public void glVertexAttrib2f(int a0, float a1, float a2) {
	}

	public void glVertexAttrib2fv(int a0, FloatBuffer a1) {
	}

	public void glVertexAttrib3f(int a0, float a1, float a2, float a3) {
	}

	public void glVertexAttrib3fv(int a0, FloatBuffer a1) {
	}

	public void glVertexAttrib4f(int a0, float a1, float a2, float a3, float a4) {
	}

	public void glVertexAttrib4fv(int a0, FloatBuffer a1) {
	}

	public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, int a5) {
	}

	public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, Buffer a5) {
	}

	public void glViewport(int x, int y, int width, int height) {
		viewport = new int[] { x, y, width, height };
	}
}
