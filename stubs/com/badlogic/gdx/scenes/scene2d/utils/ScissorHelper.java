// Stand-in for the scissor helper of the TV UI's libGDX fork: a stack of GL scissor rectangles, each
// cut to the one below, and the projection of a stage area to window pixels.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public final class ScissorHelper {
	private static final ArrayList<Rectangle> scissors = new ArrayList<Rectangle>();
	private static final Vector3 tmp = new Vector3();

	private ScissorHelper() {
	}

	/** Pushes the rectangle (window pixels) cut to the current one and applies it; false when nothing is left. */
	public static boolean pushScissors(Rectangle scissor) {
		scissor.x = Math.round(scissor.x);
		scissor.y = Math.round(scissor.y);
		scissor.width = Math.round(scissor.width);
		scissor.height = Math.round(scissor.height);
		if (scissor.width < 0) {
			scissor.width = -scissor.width;
			scissor.x -= scissor.width;
		}
		if (scissor.height < 0) {
			scissor.height = -scissor.height;
			scissor.y -= scissor.height;
		}
		if (scissors.isEmpty()) {
			if (scissor.width < 1 || scissor.height < 1) return false;
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		} else {
			Rectangle parent = scissors.get(scissors.size() - 1);
			float minX = Math.max(parent.x, scissor.x), maxX = Math.min(parent.x + parent.width, scissor.x + scissor.width);
			float minY = Math.max(parent.y, scissor.y), maxY = Math.min(parent.y + parent.height, scissor.y + scissor.height);
			if (maxX - minX < 1 || maxY - minY < 1) return false;
			scissor.set(minX, minY, maxX - minX, Math.max(1, maxY - minY));
		}
		scissors.add(scissor);
		Gdx.gl.glScissor((int) scissor.x, (int) scissor.y, (int) scissor.width, (int) scissor.height);
		return true;
	}

	/** Pops the top rectangle and applies the one below, or ends the scissor test. */
	public static Rectangle popScissors() {
		Rectangle old = scissors.remove(scissors.size() - 1);
		if (scissors.isEmpty()) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		} else {
			Rectangle scissor = scissors.get(scissors.size() - 1);
			Gdx.gl.glScissor((int) scissor.x, (int) scissor.y, (int) scissor.width, (int) scissor.height);
		}
		return old;
	}

	/** The window rectangle that the area, drawn through the batch transform and camera, covers. */
	public static void calculateScissors(Camera camera, Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
		float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		tmp.set(area.x, area.y, 0).mul(batchTransform);
		camera.project(tmp, 0, 0, w, h);
		scissor.x = tmp.x;
		scissor.y = tmp.y;
		tmp.set(area.x + area.width, area.y + area.height, 0).mul(batchTransform);
		camera.project(tmp, 0, 0, w, h);
		scissor.width = tmp.x - scissor.x;
		scissor.height = tmp.y - scissor.y;
	}

	/** Whether the matrix only translates (no rotation, no scale), so a plain scissor box fits. */
	public static boolean isTranslationOnly(Matrix4 matrix) {
		float[] v = matrix.val;
		return v[Matrix4.M00] == 1 && v[Matrix4.M11] == 1 && v[Matrix4.M01] == 0 && v[Matrix4.M10] == 0;
	}
}
