/*
 * Clickable span on the agreement text: a tap opens the terms dialog, and it is drawn in opaque
 * white.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import tv.privara.aca.app.mobile.ui.terms.TermsFragment;

class TermsLinkSpan extends ClickableSpan {
    final PhoneAuthFragment phoneFragment;

    TermsLinkSpan(PhoneAuthFragment fragment) {
        this.phoneFragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // Uses the fragment manager the host fragment has at tap time, with no tag.
        TermsFragment.newInstance().show(phoneFragment.getFragmentManager(), null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // linkColor must be set before the superclass call, which applies it to the text colour
        // and underline.
        ds.linkColor = 0xFFFFFFFF;
        super.updateDrawState(ds);
    }
}
