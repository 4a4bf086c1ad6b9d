package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.b_2;

/**
 * Actor whose draw does nothing, so nothing is rendered for it.
 */
public class EmptyActor extends b_2 {

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {}

}
