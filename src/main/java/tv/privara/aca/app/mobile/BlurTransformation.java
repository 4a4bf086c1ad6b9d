/*
 * Picasso transformation that blurs each loaded bitmap with ImageBlur, using the target view's
 * context.
 */
package tv.privara.aca.app.mobile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.ImageBlur;

import com.squareup.picasso.Transformation;

final class BlurTransformation implements Transformation {
  final ImageView target;

  BlurTransformation(ImageView target) {
    this.target = target;
  }

  @Override
  public Bitmap transform(Bitmap bitmap) {
    return ImageBlur.blur(target.getContext(), bitmap);
  }

  @Override
  public String key() {
    // Picasso folds this key into its cache key, so blurred and plain loads of one URL are cached
    // apart.
    return "blur";
  }
}
