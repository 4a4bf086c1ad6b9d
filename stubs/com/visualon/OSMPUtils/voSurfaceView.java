// Stand-in for com.visualon.OSMPUtils.voSurfaceView (VisualOn OSMP player SDK, not served): the
// surface the SDK renders into; the stand-in player renders nothing, so it is a plain SurfaceView.
package com.visualon.OSMPUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class voSurfaceView extends SurfaceView {
	public voSurfaceView(Context context) {
		super(context);
	}

	public voSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public voSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
