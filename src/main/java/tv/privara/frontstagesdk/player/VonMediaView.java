/*
 * A VisualOn surface view whose constructors only delegate to the superclass and whose toString
 * reports its position and layout size for debugging.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.visualon.OSMPUtils.voSurfaceView;

import tv.privara.frontstagesdk.util.FloatBox;
import tv.privara.frontstagesdk.util.LongBox;

final class VonMediaView extends voSurfaceView {
  private final LongBox primaryBuffer = new LongBox();
  private final LongBox secondaryBuffer = new LongBox();
  private final FloatBox trackState = new FloatBox();

  public VonMediaView(Context context) {
    super(context);
  }

  public VonMediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VonMediaView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public String toString() {
    // The capacity of 64 is only an initial size, and the builder grows if the text is longer.
    final StringBuilder sb = new StringBuilder(64);
    sb.append("VonMediaView");
    sb.append('[');
    sb.append("l:").append(getLeft());
    sb.append("|t:").append(getTop());
    sb.append("|r:").append(getRight());
    sb.append("|b:").append(getBottom());
    // Layout params can be null before the view is given a layout, and then the Layout part is
    // left out. Width and height may be negative layout constants, as in
    // VonMediaView[l:0|t:0|r:1920|b:1080|Layout(w:-1|h:-1)].
    final ViewGroup.LayoutParams params = getLayoutParams();
    if(params != null) {
      sb.append("|Layout(");
      sb.append("w:").append(params.width);
      sb.append("|h:").append(params.height);
      sb.append(')');
    }
    sb.append(']');
    return sb.toString();
  }
}
