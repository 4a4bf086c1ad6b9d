// Stand-in for actors.Image of the TV UI's libGDX fork (old pre-0.9.6 scene2d): draws a texture
// region over the actor's bounds, with its colour, scale and rotation.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Image extends Actor {
	public TextureRegion region;

	public Image(String name) {
		super(name);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (region == null) return;
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (scaleX == 1 && scaleY == 1 && rotation == 0)
			batch.draw(region, x, y, width, height);
		else
			batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}
}
