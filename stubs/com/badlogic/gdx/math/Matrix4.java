/*
 * Holds a column-major 4x4 float matrix in val, where each index constant gives the position of
 * one row-column element, and does its products, transforms, projections, inverse and determinant
 * in Java. Rotation, translation, scaling and look-at go through the static scratch objects quat,
 * tmpVec, tmpMat and l_vex, l_vey, l_vez, which every Matrix4 shares, so those methods must not
 * run on two threads at once.
 */
package com.badlogic.gdx.math;

// Stand-in for libGDX 0.9.9's Matrix4, whose products, projections and inverse are native (libgdx.so, which no
// served jar holds for this machine): the same column-major 4x4 matrix with its math done in Java.

import java.io.Serializable;

public class Matrix4 implements Serializable {
	public static final int M00 = 0, M01 = 4, M02 = 8, M03 = 12;
	public static final int M10 = 1, M11 = 5, M12 = 9, M13 = 13;
	public static final int M20 = 2, M21 = 6, M22 = 10, M23 = 14;
	public static final int M30 = 3, M31 = 7, M32 = 11, M33 = 15;

	static final Quaternion quat = new Quaternion();
	static final Vector3 l_vez = new Vector3(), l_vex = new Vector3(), l_vey = new Vector3();
	static final Vector3 tmpVec = new Vector3();
	static final Matrix4 tmpMat = new Matrix4();

	public final float[] tmp = new float[16];
	public final float[] val = new float[16];

	public Matrix4() {
		val[M00] = val[M11] = val[M22] = val[M33] = 1;
	}

	public Matrix4(Matrix4 matrix) {
		set(matrix);
	}

	public Matrix4(float[] values) {
		set(values);
	}

	public Matrix4 set(Matrix4 matrix) {
		return set(matrix.val);
	}

	public Matrix4 set(float[] values) {
		System.arraycopy(values, 0, val, 0, 16);
		return this;
	}

	public Matrix4 set(Quaternion q) {
		q.toMatrix(val);
		return this;
	}

	public Matrix4 cpy() {
		return new Matrix4(this);
	}

	public float[] getValues() {
		return val;
	}

	public Matrix4 idt() {
		java.util.Arrays.fill(val, 0);
		val[M00] = val[M11] = val[M22] = val[M33] = 1;
		return this;
	}

	/** this = this * matrix */
	public Matrix4 mul(Matrix4 matrix) {
		mul(val, matrix.val);
		return this;
	}

	public Matrix4 tra() {
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++)
				tmp[c * 4 + r] = val[r * 4 + c];
		return set(tmp);
	}

	public Matrix4 inv() {
		if (!inv(val))
			throw new RuntimeException("non-invertible matrix");
		return this;
	}

	public float det() {
		return det(val);
	}

	public Matrix4 trn(float x, float y, float z) {
		val[M03] += x;
		val[M13] += y;
		val[M23] += z;
		return this;
	}

	public Vector3 getTranslation(Vector3 position) {
		return position.set(val[M03], val[M13], val[M23]);
	}

	public Matrix4 setToProjection(float near, float far, float fovy, float aspectRatio) {
		idt();
		float f = (float)(1.0 / Math.tan(Math.toRadians(fovy) / 2.0));
		val[M00] = f / aspectRatio;
		val[M11] = f;
		val[M22] = (far + near) / (near - far);
		val[M32] = -1;
		val[M23] = 2 * far * near / (near - far);
		val[M33] = 0;
		return this;
	}

	public Matrix4 setToOrtho2D(float x, float y, float width, float height) {
		return setToOrtho(x, x + width, y, y + height, 0, 1);
	}

	public Matrix4 setToOrtho(float left, float right, float bottom, float top, float near, float far) {
		idt();
		val[M00] = 2 / (right - left);
		val[M11] = 2 / (top - bottom);
		val[M22] = -2 / (far - near);
		val[M03] = -(right + left) / (right - left);
		val[M13] = -(top + bottom) / (top - bottom);
		val[M23] = -(far + near) / (far - near);
		return this;
	}

	public Matrix4 setToTranslation(Vector3 vector) {
		return setToTranslation(vector.x, vector.y, vector.z);
	}

	public Matrix4 setToTranslation(float x, float y, float z) {
		idt();
		val[M03] = x;
		val[M13] = y;
		val[M23] = z;
		return this;
	}

	public Matrix4 setToScaling(float x, float y, float z) {
		idt();
		val[M00] = x;
		val[M11] = y;
		val[M22] = z;
		return this;
	}

	public Matrix4 setToRotation(Vector3 axis, float degrees) {
		return setToRotation(axis.x, axis.y, axis.z, degrees);
	}

	public Matrix4 setToRotation(float axisX, float axisY, float axisZ, float degrees) {
		if (degrees == 0)
			return idt();
		return set(quat.setFromAxis(axisX, axisY, axisZ, degrees));
	}

	/** A view matrix looking along direction with the given up vector. */
	public Matrix4 setToLookAt(Vector3 direction, Vector3 up) {
		l_vez.set(direction).nor();
		l_vex.set(direction).nor().crs(up).nor();
		l_vey.set(l_vex).crs(l_vez).nor();
		idt();
		val[M00] = l_vex.x;
		val[M01] = l_vex.y;
		val[M02] = l_vex.z;
		val[M10] = l_vey.x;
		val[M11] = l_vey.y;
		val[M12] = l_vey.z;
		val[M20] = -l_vez.x;
		val[M21] = -l_vez.y;
		val[M22] = -l_vez.z;
		return this;
	}

	public Matrix4 setToLookAt(Vector3 position, Vector3 target, Vector3 up) {
		tmpVec.set(target).sub(position);
		setToLookAt(tmpVec, up);
		return mul(tmpMat.setToTranslation(-position.x, -position.y, -position.z));
	}

	public Matrix4 translate(Vector3 translation) {
		return translate(translation.x, translation.y, translation.z);
	}

	public Matrix4 translate(float x, float y, float z) {
		return mul(tmpMat.setToTranslation(x, y, z));
	}

	public Matrix4 rotate(float axisX, float axisY, float axisZ, float degrees) {
		if (degrees == 0)
			return this;
		return mul(tmpMat.setToRotation(axisX, axisY, axisZ, degrees));
	}

	public Matrix4 rotate(Quaternion rotation) {
		return mul(tmpMat.set(rotation));
	}

	public Matrix4 scale(float scaleX, float scaleY, float scaleZ) {
		return mul(tmpMat.setToScaling(scaleX, scaleY, scaleZ));
	}

	public String toString() {
		StringBuilder out = new StringBuilder();
		for (int r = 0; r < 4; r++)
			out.append('[').append(val[r]).append('|').append(val[4 + r]).append('|').append(val[8 + r]).append('|').append(val[12 + r]).append("]\n");
		return out.toString();
	}

	/** mata = mata * matb */
	public static void mul(float[] mata, float[] matb) {
		float[] product = new float[16];
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				product[c * 4 + r] = mata[r] * matb[c * 4] + mata[4 + r] * matb[c * 4 + 1] + mata[8 + r] * matb[c * 4 + 2] + mata[12 + r] * matb[c * 4 + 3];
		System.arraycopy(product, 0, mata, 0, 16);
	}

	/** vec = mat * (vec, 1) */
	public static void mulVec(float[] mat, float[] vec) {
		mulVec(mat, vec, 0, 1, 3);
	}

	public static void mulVec(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0, at = offset; i < numVecs; i++, at += stride)
			transform(mat, vecs, at, 1, false);
	}

	/** vec = mat * (vec, 1), divided by w */
	public static void prj(float[] mat, float[] vec) {
		prj(mat, vec, 0, 1, 3);
	}

	public static void prj(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0, at = offset; i < numVecs; i++, at += stride)
			transform(mat, vecs, at, 1, true);
	}

	/** vec = mat * (vec, 0): rotation and scaling only */
	public static void rot(float[] mat, float[] vec) {
		rot(mat, vec, 0, 1, 3);
	}

	public static void rot(float[] mat, float[] vecs, int offset, int numVecs, int stride) {
		for (int i = 0, at = offset; i < numVecs; i++, at += stride)
			transform(mat, vecs, at, 0, false);
	}

	private static void transform(float[] mat, float[] v, int at, float w, boolean divide) {
		float x = v[at], y = v[at + 1], z = v[at + 2];
		float d = divide ? 1 / (x * mat[M30] + y * mat[M31] + z * mat[M32] + mat[M33]) : 1;
		v[at] = (x * mat[M00] + y * mat[M01] + z * mat[M02] + w * mat[M03]) * d;
		v[at + 1] = (x * mat[M10] + y * mat[M11] + z * mat[M12] + w * mat[M13]) * d;
		v[at + 2] = (x * mat[M20] + y * mat[M21] + z * mat[M22] + w * mat[M23]) * d;
	}

	/** Inverts values in place by the adjugate; false (values unchanged) if the determinant is 0. */
	public static boolean inv(float[] values) {
		float[] m = values, inv = new float[16];
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				inv[c * 4 + r] = ((r + c) % 2 == 0 ? 1 : -1) * minor(m, r, c);
		float det = 0;
		for (int r = 0; r < 4; r++)
			det += m[r] * inv[r * 4];
		if (det == 0)
			return false;
		for (int i = 0; i < 16; i++)
			values[i] = inv[i] / det;
		return true;
	}

	public static float det(float[] values) {
		float det = 0;
		for (int r = 0; r < 4; r++)
			det += values[r] * (r % 2 == 0 ? 1 : -1) * minor(values, 0, r);
		return det;
	}

	/** The determinant of the 3x3 matrix left when row row and column col are struck out. */
	private static float minor(float[] m, int col, int row) {
		float[] s = new float[9];
		int i = 0;
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
				if (c != col && r != row)
					s[i++] = m[c * 4 + r];
		return s[0] * (s[4] * s[8] - s[5] * s[7]) - s[3] * (s[1] * s[8] - s[2] * s[7]) + s[6] * (s[1] * s[5] - s[2] * s[4]);
	}
}
