/*
 * Shows a static information panel: a column centred in this group with an operators image above
 * an info text. Spacing comes from multiples of MiscHelper.getDefaultMargin(): twice for the
 * divider and logo margins, five times for the text margins. It has no input handling or state
 * beyond its children.
 */
package com.dramevan.NBNTV.payments;

import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NBNMobileInfoTab extends LayoutGroup {
    /**
     * Despite its name, this is the inner vertical column that holds the image and the text, not a
     * screen.
     */
    private LinearGroup mHost;

    private static final int DIVIDER = 2 * MiscHelper.getDefaultMargin();
    private static final int LOGO_MARGIN = 2 * MiscHelper.getDefaultMargin();
    private static final int INFO_MARGIN = 5 * MiscHelper.getDefaultMargin();

    public NBNMobileInfoTab(String id) {
        super(id);

        setLayoutWithGravity(true);

        mHost = new LinearGroup(null);
        mHost.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mHost.setOrientation(1);
        mHost.setDividerSize(DIVIDER);
        mHost.setGravity(Gravity.CENTER);
        addActor(mHost);

        ImageActor logoActor = new ImageActor(null);
        // Full width with wrap-content height, so the drawable's size and the keep-aspect setting
        // determine the image height.
        logoActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        logoActor.setMargin(LOGO_MARGIN, LOGO_MARGIN, 0, 0);
        logoActor.setImageResource(R.drawable.mobile_operators);
        logoActor.setKeepAspect(2);
        mHost.addActor(logoActor);

        TextActor infoActor = new TextActor(null);
        // The text fills the width and is centred horizontally; its font size comes from a
        // dimension resource, not from a shared constant.
        infoActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        infoActor.setMargin(INFO_MARGIN, INFO_MARGIN, 0, 0);
        infoActor.setAlignment(BitmapFont.HAlignment.CENTER);
        infoActor.setResourceFontSize(R.dimen.payment_mobile_info_font_size);
        infoActor.setText(R.string.mobile_payment_info_text);
        mHost.addActor(infoActor);
    }
}
