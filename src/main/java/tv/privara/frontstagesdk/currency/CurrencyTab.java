/*
 * Builds the scrollable content of one currency tab: a centred date header above a horizontal row
 * of columns, one column per trading value. Each column shows the currency's localized name over
 * its value with two decimals. The actors nest as ScrollGroup, then a top-gravity LayoutGroup,
 * then a vertical group holding the date and the row, then the row, then one vertical column per
 * value. Font sizes and spacing come from dimension resources scaled once at class initialization.
 * The Tab lifecycle hooks do nothing.
 */
package tv.privara.frontstagesdk.currency;

import android.content.res.Resources;
import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Locale;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Currency;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.ScrollGroup;
import tv.privara.frontstagesdk.widget.TextActor;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class CurrencyTab extends ScrollGroup implements Tab {

    /**
     * Static fields are evaluated once, when the class is first initialized, so every tab shares
     * the same scaled sizes.
     */
    private final static int LARGE_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.currency_large_font_size);
    private final static int MEDIUM_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.currency_medium_font_size);
    private final static int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.currency_normal_font_size);
    private final static int TOP_OFFSET = SizeHelper.getDPScaledDimen(R.dimen.currency_top_offset);
    private final static int VER_DIVIDER = SizeHelper.getDPScaledDimen(R.dimen.currency_divider_v);
    private final static int HOR_DIVIDER = SizeHelper.getDPScaledDimen(R.dimen.currency_divider_h);

    private final LinearGroup hLinearGroup;
    private final LinearGroup vLinearGroup;
    private final TextActor dateActor;


    public CurrencyTab(Currency data) {
        super(null);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

        hLinearGroup = new LinearGroup(null);
        hLinearGroup.setOrientation(LinearGroup.HORIZONTAL);
        hLinearGroup.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        hLinearGroup.setDividerSize(HOR_DIVIDER);

        // Null trading values are skipped, so a currency whose values are all null produces an
        // empty row under the date.
        for (Currency.TradingValue tradingValue : data.getTradingValues()) {
            if (tradingValue != null) {
                hLinearGroup.addActor(createCurrencyGroup(tradingValue));
            }
        }

        dateActor = createDateText(data);

        vLinearGroup = new LinearGroup(null);
        vLinearGroup.setOrientation(LinearGroup.VERTICAL);
        vLinearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        vLinearGroup.setDividerSize(VER_DIVIDER);
        vLinearGroup.addActor(dateActor);
        vLinearGroup.addActor(hLinearGroup);

        LayoutGroup layout = new LayoutGroup(null);
        layout.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        layout.setLayoutWithGravity(true);
        layout.setGravity(Gravity.TOP);
        layout.addActor(vLinearGroup);

        setContent(layout);
    }

    private Actor createCurrencyGroup(Currency.TradingValue tradingValue) {
        // After the normal vertical layout, each child is centred horizontally within the column,
        // so the name and the value share a centre line even when their widths differ.
        LinearGroup groupActor = new LinearGroup(null) {
            @Override
            public void onLayout(int widthSpec, int heightSpec) {
                super.onLayout(widthSpec, heightSpec);
                for (Actor actor : getActors()) {
                    Actor.getLayouter(actor).centerHorizontalWithMargins(this);
                }
            }
        };
        groupActor.setOrientation(LinearGroup.VERTICAL);
        groupActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        groupActor.setDividerSize(VER_DIVIDER);

        String packageName = TheApplication.getAppContext().getPackageName();
        Resources resources = TheApplication.getAppContext().getResources();
        // Name "USD" looks up string "currency_usd". getIdentifier returns 0 for an unknown name,
        // in which case the raw name is shown.
        int resId = resources.getIdentifier("currency_" + tradingValue.getName().toLowerCase(),
                "string", packageName);
        groupActor.addActor(createCurrencyName(resId != 0 ? resources.getString(resId) : tradingValue.getName()));
        groupActor.addActor(createCurrencyValue(tradingValue.getValue()));

        return groupActor;
    }

    private Actor createCurrencyName(String value) {
        TextActor actor = new TextActor(null);
        actor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        actor.setText(value);
        actor.setMargin(0, 0, 0, TOP_OFFSET);
        actor.setFontSize(MEDIUM_FONT_SIZE);
        actor.setFontStyle(TextActor.FontStyle.BOLD);
        return actor;
    }

    private Actor createCurrencyValue(float value) {
        TextActor actor = new TextActor(null);
        actor.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; 1.5
        // shows as "1.50" and 74.256 as "74.26".
        actor.setText(String.format(Locale.ENGLISH, "%.2f", value));
        actor.setFontSize(LARGE_FONT_SIZE);
        return actor;
    }

    private TextActor createDateText(Currency data) {
        TextActor actor = new TextActor(null);
        actor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        actor.setAlignment(BitmapFont.HAlignment.CENTER);
        // The date header is the currency entry's name upper-cased, the same name CurrencyScreen
        // turns into a weekday tab title.
        actor.setText(data.getName().toUpperCase());
        actor.setMargin(0, 0, 0, TOP_OFFSET);
        actor.setFontSize(FONT_SIZE);
        return actor;
    }

    @Override
    public void onLayout(int widthSpec, int heightSpec) {
        super.onLayout(widthSpec, heightSpec);
        // The vertical group fills the width while the row only wraps its content, so the row is
        // re-centred inside the group after each layout pass.
        Actor.getLayouter(hLinearGroup).centerHorizontalWithMargins(vLinearGroup);
    }

    /**
     * No per-tab work is needed on show, hide, pause or resume; all content is built in the
     * constructor.
     */
    @Override
    public void onTabHide() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onTabShown() {}
}
