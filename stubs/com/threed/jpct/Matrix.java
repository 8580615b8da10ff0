/*
 * Stand-in for jPCT's Matrix (com.threed.jpct; no registry serves jPCT, so only the members the
 * project calls are here). A real 4x4 matrix for row vectors (v·M); rotations follow
 * SimpleVector.rotateAxis, and each rotate call multiplies on the right (applies after the
 * rotations already in the matrix).
 */
package com.threed.jpct;

public class Matrix implements java.io.Serializable {
	private final float[][] m = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	public Matrix(Matrix other) {
		for (int i = 0; i < 4; i++) {
			System.arraycopy(other.m[i], 0, m[i], 0, 4);
		}
	}

	public void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				m[i][j] = i == j ? 1 : 0;
			}
		}
	}

	public void set(int row, int col, float value) {
		m[row][col] = value;
	}

	/** this = this × other. */
	public void matMul(Matrix other) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					r[i][j] += m[i][k] * other.m[k][j];
				}
			}
		}
		for (int i = 0; i < 4; i++) {
			System.arraycopy(r[i], 0, m[i], 0, 4);
		}
	}

	/** Multiplies by the rotation that turns each row vector as SimpleVector.rotateAxis does. */
	void rotateAxis(SimpleVector axis, float angle) {
		Matrix r = new Matrix();
		SimpleVector[] basis = {new SimpleVector(1, 0, 0), new SimpleVector(0, 1, 0), new SimpleVector(0, 0, 1)};
		for (int i = 0; i < 3; i++) {
			basis[i].rotateAxis(axis, angle);
			r.m[i][0] = basis[i].x;
			r.m[i][1] = basis[i].y;
			r.m[i][2] = basis[i].z;
		}
		matMul(r);
	}
}
