// Stand-in for the Stage of the TV UI's libGDX fork (old pre-0.9.6 scene2d): a root group under an
// orthographic camera, fed by the input processor (keys with a repeat count, touches in screen coordinates).
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

public class Stage implements Disposable {
	protected float width, height;
	protected boolean stretch;
	protected final Group root;
	protected final OrthographicCamera camera;
	private SpriteBatch batch;
	private final Vector2 point = new Vector2();

	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		this.stretch = stretch;
		root = new Group("root");
		root.attachToStage(new Actor.StageHandle(this));
		camera = new OrthographicCamera();
		setViewport(width, height, stretch);
	}

	/** Sets the virtual size; without stretch the shorter side is widened to keep the screen's aspect ratio. */
	public void setViewport(float width, float height, boolean stretch) {
		this.stretch = stretch;
		if (!stretch && Gdx.graphics != null) {
			float screenW = Gdx.graphics.getWidth(), screenH = Gdx.graphics.getHeight();
			if (screenH > 0 && screenW / screenH < width / height) {
				height = width * screenH / screenW;
			} else if (screenH > 0) {
				width = height * screenW / screenH;
			}
		}
		this.width = width;
		this.height = height;
		root.width = width;
		root.height = height;
		camera.setToOrtho(false, width, height);
	}

	public float width() {
		return width;
	}

	public float height() {
		return height;
	}

	public boolean isStretched() {
		return stretch;
	}

	public Group getRoot() {
		return root;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	/** The batch draw() uses, created on first use. */
	public SpriteBatch getSpriteBatch() {
		if (batch == null) batch = new SpriteBatch();
		return batch;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public Actor findActor(String name) {
		return root.findActor(name);
	}

	/** Measures and lays out the stage's direct children that asked for it, then lets every actor act. */
	public void act(float delta) {
		int widthSpec = Actor.MeasureSpec.makeMeasureSpec((int) width, Actor.MeasureSpec.EXACTLY);
		int heightSpec = Actor.MeasureSpec.makeMeasureSpec((int) height, Actor.MeasureSpec.EXACTLY);
		for (int i = 0; i < root.getActors().size(); i++) {
			Actor child = root.getActors().get(i);
			if (!child.isMeasureProcessRequested() || !child.isShouldBeInLayoutProcess()) continue;
			root.measureChild(child, widthSpec, heightSpec);
			child.layoutingMeasured();
		}
		root.act(delta);
	}

	public void draw() {
		SpriteBatch batch = getSpriteBatch();
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public void dispose() {
		if (batch != null) batch.dispose();
	}

	/** Screen pixels (y down) to stage coordinates (y up). */
	public void toStageCoordinates(int x, int y, Vector2 out) {
		float screenW = Gdx.graphics.getWidth(), screenH = Gdx.graphics.getHeight();
		out.x = x * width / screenW;
		out.y = (screenH - 1 - y) * height / screenH;
	}

	public Actor hit(float x, float y) {
		return root.hit(x, y);
	}

	public boolean keyDown(int keyCode, int repeatCount) {
		return root.keyDown(keyCode, repeatCount);
	}

	public boolean keyUp(int keyCode) {
		return root.keyUp(keyCode);
	}

	public boolean keyTyped(char character) {
		return root.keyTyped(character);
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		toStageCoordinates(x, y, point);
		return root.touchDown(point.x, point.y, pointer);
	}

	public boolean touchDragged(int x, int y, int pointer) {
		toStageCoordinates(x, y, point);
		root.touchDragged(point.x, point.y, pointer);
		return true;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		toStageCoordinates(x, y, point);
		root.touchUp(point.x, point.y, pointer);
		return true;
	}

	public boolean touchMoved(int x, int y) {
		toStageCoordinates(x, y, point);
		return root.touchMoved(point.x, point.y);
	}

	public boolean scrolled(int amount) {
		return root.scrolled(amount);
	}
}
