/*
 * Builds the splash screen from two bitmaps: a background scaled to the full screen height, and a
 * centred logo scaled to 40% of that height with its aspect ratio kept. Each bitmap is recycled
 * right after it is set on its actor.
 */
package com.dramevan.NBNTV;

import com.badlogic.gdx.scenes.scene2d.Actor;
import android.graphics.Bitmap;
import android.view.Gravity;

import tv.privara.frontstagesdk.authorization.SplashScreen;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.widget.ImageActor;

public final class NBNSplashScreen extends SplashScreen
{
    /**
     * Example: on a screen 1080 px tall, the logo is 432 px tall.
     */
    private static final float LOGO_HEIGHT_PERCENT = 0.4f;

    @Override
    public void init(int width, int height)
    {
        // Background image
        Bitmap bmp = BitmapFactory.getScaledBitmapFromResourceWithHeight(R.drawable.wifire_splash_background, height, Bitmap.Config.RGB_565);
        ImageActor bgImage = new ImageActor(null);
        bgImage.setDesiredSize(width, height);
        bgImage.setScaleType(2);
        bgImage.setBitmap(bmp);
        bmp.recycle();
        addActor(bgImage);

        // Logo image
        height = (int) (height * LOGO_HEIGHT_PERCENT);
        // height now holds the logo height; ARGB_8888 keeps the logo's alpha channel, whereas the
        // background used RGB_565, which has none.
        bmp = BitmapFactory.getScaledBitmapFromResourceWithHeight(R.drawable.wifire_splash_logo, height, Bitmap.Config.ARGB_8888);
        ImageActor angleImage = new ImageActor(null);
        // Width is left to wrap the content, and only the height is fixed.
        angleImage.setDesiredSize(Actor.WRAP_CONTENT, height);
        angleImage.setKeepAspect(1);
        angleImage.setGravity(Gravity.CENTER);
        angleImage.setBitmap(bmp);
        bmp.recycle();
        addActor(angleImage);
    }
}
