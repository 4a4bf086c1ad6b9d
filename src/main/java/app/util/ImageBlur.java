/*
 * Produces a blurred, downscaled copy of a bitmap using the RenderScript blur intrinsic.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlur {

    public static Bitmap blur(final Context context, final Bitmap sentBitmap) {
        // The image is scaled to 40% before blurring, e.g. 1000x500 becomes 400x200, and the
        // result keeps this reduced size.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(sentBitmap,
                Math.round(sentBitmap.getWidth() * 0.4f),
                Math.round(sentBitmap.getHeight() * 0.4f), false);

        Bitmap bitmap = Bitmap.createBitmap(smallBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation input = Allocation.createFromBitmap(rs, smallBitmap);
        Allocation output = Allocation.createFromBitmap(rs, bitmap);
        script.setRadius(1.1f);
        script.setInput(input);
        script.forEach(output);
        // The blurred pixels are copied back into bitmap, and all RenderScript objects are
        // destroyed to release their native resources.
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        smallBitmap.recycle();
        // Both the intermediate and the caller's input bitmap are recycled, so callers must not
        // use sentBitmap after this call.
        sentBitmap.recycle();
        return bitmap;
    }
}
