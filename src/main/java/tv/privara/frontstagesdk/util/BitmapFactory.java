/*
 * Static helpers that create Android Bitmaps by copying, by filling with a vertical gradient or a
 * solid color, and by decoding drawable resources at their own size or scaled to a target height.
 * The resource methods that take no Context use TheApplication.getAppContext(). The scaled decoder
 * makes two passes with one Options object: the first reads only the bounds, and the second
 * decodes with density scaling derived from them.
 */
package tv.privara.frontstagesdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import tv.privara.frontstagesdk.TheApplication;

public final class BitmapFactory {
    
    private BitmapFactory() {}
    
    
    private static final MutIntegral.Long T1 = new MutIntegral.Long();
    
    
    public static Bitmap copy(Bitmap source) {
        // A null, recycled or zero-sized source gives null. Otherwise the copy keeps the source's
        // config and mutability.
        if (isNotEmpty(source)) {
            return source.copy(source.getConfig(), source.isMutable());
        }
        return null;
    }
    
    public static Bitmap createGradientBitmap(int width, int height, int colorFrom, int colorTo,
            Bitmap.Config config) {

        Bitmap bmp = Bitmap.createBitmap(width, height, config);
        // The gradient runs from y 0 to y height, so colorFrom is the top edge and colorTo the
        // bottom edge. CLAMP repeats the end colors beyond those points.
        LinearGradient lg = new LinearGradient(0, 0, 0, height,
                colorFrom,
                colorTo,
                Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(lg);
        Canvas c = new Canvas(bmp);
        c.drawRect(new RectF(0,0,width,height), paint);

        return bmp;

    }

    
    public static Bitmap createSolidBitmap(int width, int height, int color, Bitmap.Config config) {
        Bitmap bmp = Bitmap.createBitmap(width, height, config);
        Canvas c = new Canvas(bmp);
        c.drawColor(color);
        return bmp;
    }
    
    public static Bitmap getBitmapFromResource(int resId) {
        return getBitmapFromResource(resId, Bitmap.Config.ARGB_8888);
    }
    
    public static Bitmap getBitmapFromResource(int resId, Bitmap.Config config) {
        // Despite the name, this only sets the preferred config on otherwise default options and
        // decodes at the resource's own size.
        return tryDecodeResourceWithoutPremultiplied(resId, config);
    }
    
    
    public static Bitmap getScaledBitmapFromResourceWithHeight(int resId,
            int newHeight, Bitmap.Config config) {
        
        return getScaledBitmapFromResourceWithHeight(TheApplication.getAppContext(), resId,
                newHeight, config);
    }
    
    public static Bitmap getScaledBitmapFromResourceWithHeight(Context context, int resId,
            int newHeight, Bitmap.Config config) {

        Log.sv(Logger.UTIL, "target height:", T1.set(newHeight), "bitmap config:", config);
        
        Bitmap bitmap = null;
        
        final android.graphics.BitmapFactory.Options easyOptions = new android.graphics.BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the real
        // height can drive the scale.
        easyOptions.inJustDecodeBounds = true;
        
        Resources res = context.getResources();
        android.graphics.BitmapFactory.decodeResource(res, resId, easyOptions);
        
        // An unreadable resource leaves outHeight not positive, and the method then returns null.
        if (easyOptions.outHeight > 0) {
            
            Log.trace(Logger.UTIL, "output height:", T1.set(easyOptions.outHeight));

            // scale by treating the source height as density and the target height as target density
            easyOptions.inJustDecodeBounds = false;
            easyOptions.inPreferredConfig = config;
            easyOptions.inScaled = true;
            // The decoder scales both dimensions by inTargetDensity / inDensity, here newHeight /
            // outHeight. For example, a 1080-high image with newHeight 540 decodes at half width
            // and half height, keeping its aspect ratio.
            easyOptions.inDensity = easyOptions.outHeight;
            easyOptions.inTargetDensity = newHeight;
            
            try {
                bitmap = android.graphics.BitmapFactory.decodeResource(res, resId, easyOptions);
            } catch (OutOfMemoryError e) {
                Log.e(Logger.UTIL, e);
            }
        }
        
        Log.ev(Logger.UTIL);
        
        return bitmap;
        
    }
    
    public static boolean isNotEmpty(Bitmap b) {
        // Adds to isValid a check that both dimensions are positive.
        return isValid(b) && b.getWidth() > 0 && b.getHeight() > 0;
    }
    
    public static boolean isValid(Bitmap b) {
        return b != null && !b.isRecycled();
    }
    
    private static Bitmap tryDecodeResourceWithoutPremultiplied(int resId) {
        return tryDecodeResourceWithoutPremultiplied(resId, Bitmap.Config.ARGB_8888);
    }
    
    private static Bitmap tryDecodeResourceWithoutPremultiplied(int resId, Bitmap.Config config) {
        return tryDecodeResourceWithoutPremultiplied(TheApplication.getAppContext(), resId, config);
    }
    
    private static Bitmap tryDecodeResourceWithoutPremultiplied(Context context, int resId,
            Bitmap.Config config) {
        
        Resources resources = context.getResources();
        final android.graphics.BitmapFactory.Options easyOptions = new android.graphics.BitmapFactory.Options();
        easyOptions.inPreferredConfig = config;
        return android.graphics.BitmapFactory.decodeResource(resources, resId, easyOptions);
    }
    
}
