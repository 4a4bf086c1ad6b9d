/*
 * An actor whose draw method is empty, so it never renders anything.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class EmptyActor extends Actor {

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {}

}
