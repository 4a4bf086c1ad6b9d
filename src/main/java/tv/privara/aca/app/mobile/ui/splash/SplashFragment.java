/*
 * Builds the splash screen in code: a full-screen FrameLayout holding a center-cropped background
 * image, with a logo centred on top. The background resource is picked by orientation, and
 * setImageIfColor decides whether it can be shown directly or must be decoded to a bitmap sized to
 * the screen. The logo height is a resource fraction of the screen height.
 */
package tv.privara.aca.app.mobile.ui.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.domain.channels.BitmapCache;

public class SplashFragment extends Fragment {

    public static final String TAG = "a";

    /**
     * Returns true and shows the resource as is when it resolves to a ColorDrawable, since a flat
     * color needs no scaling; false tells the caller to decode a scaled bitmap instead.
     */
    private boolean setImageIfColor(ImageView iv, int id) {
        Drawable d = getResources().getDrawable(id);
        if (d instanceof ColorDrawable) {
            iv.setImageResource(id);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int h = metrics.heightPixels;
        final int w = metrics.widthPixels;

        FrameLayout root = new FrameLayout(getActivity());
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootLayoutParams);

        ImageView backgroundImage = new ImageView(getActivity());
        FrameLayout.LayoutParams bmLayoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(bmLayoutParams);
        // CENTER_CROP fills the view while keeping the aspect ratio, cropping the overflow on the
        // other axis.
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A square screen (w == h) falls to the portrait branch. Landscape scales by height and
        // portrait by width; RGB_565 uses 2 bytes per pixel and has no alpha channel.
        if (w > h) {//landscape
            if (!setImageIfColor(backgroundImage, R.drawable.splash_background)) {
                Bitmap bm = BitmapCache.decodeScaledByHeight(
                        R.drawable.splash_background,
                        h, Bitmap.Config.RGB_565, false);
                backgroundImage.setImageBitmap(bm);
            }
        } else {
            if (!setImageIfColor(backgroundImage, R.drawable.splash_background_port)) {
                Bitmap bm = BitmapCache.decodeScaledByWidth(
                        R.drawable.splash_background_port,
                        w, Bitmap.Config.RGB_565, false);
                backgroundImage.setImageBitmap(bm);
            }
        }
        root.addView(backgroundImage);

        ImageView logo = new ImageView(getActivity());
        FrameLayout.LayoutParams logoLayoutParams
                = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (h * getActivity().getResources().getFraction(
                        R.fraction.spash_icon_percentage_of_screen_height, 1, 1)));

        logoLayoutParams.gravity = Gravity.CENTER;
        logo.setLayoutParams(logoLayoutParams);
        logo.setImageResource(R.drawable.splash_icon);
        // Added after the background, so FrameLayout draws the logo above it.
        root.addView(logo);

        return root;
    }
}
