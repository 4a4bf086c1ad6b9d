/*
 * Shows the available payment methods as a vertical expandable list whose headers are the
 * payment_methods_tabs strings. Expanding header number i shows a horizontal row of logos taken
 * from sMethodTypes at key i. A static table, built once when the class loads, maps each of the
 * five method indexes to its logos and default logo. A touch click on a logo uses the header's
 * index to choose which payment screen to start through the NBNScreenFactory, recording analytics
 * first for card and mobile payments. Key events go to the inner list before this group, and
 * layout centers the list.
 */
package com.dramevan.NBNTV.payments;

import android.util.SparseArray;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.NBNScreenFactory;
import com.dramevan.NBNTV.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.SnowflakeActivity;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.StringLoupeListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Actor that contains list of available payment methods
 */
public class NBNPaymentMethods extends LayoutGroup {

    /**
     * These serve both as keys into sMethodTypes and as case labels in the click switch, because
     * the header position is used as the key. Each must therefore equal the position of the
     * matching entry in the payment_methods_tabs array.
     */
    private static final int CARD_METHOD_INDEX = 0;
    private static final int SBOL_METHOD_INDEX = 1;
    private static final int MOBILE_METHOD_INDEX = 2;
    private static final int MY_CARDS_METHOD_INDEX = 3;
    private static final int AUTO_PAY_METHOD_INDEX = 4;

    private static final int LOGO_LIST_MARGIN = MiscHelper.getDefaultMargin();

    /**
     * Every logo row has this fixed height, and logo images fill the height while their width
     * wraps content.
     */
    private static final int LOGO_HEIGHT = MiscHelper.getPixelDimen(R.dimen.payment_logos_height);

    /**
     * The list has one header per entry, and entry i is looked up in sMethodTypes with key i.
     */
    private static List<String> PAYMENT_METHODS_TABS = Arrays.asList(TextHelper.getStringArray(R.array.payment_methods_tabs));

    private VerticalExpandableList methodsList;

    private GLListener glListener;

    /**
     * Holds the logo and link resource for one entry of a logo row; the link is read only in the
     * default branch of the click switch.
     */
    private static class MethodInfo {
        int urlResId;
        int imageResId;

        public MethodInfo(int urlResId, int imageResId) {
            this.urlResId = urlResId;
            this.imageResId = imageResId;
        }
    }

    /**
     * Holds the logos shown under one header, plus the position made active when that header's row
     * is first built.
     */
    private static class MethodType {
        int defaultIndex;
        ArrayList<MethodInfo> methods;
        private MethodType(ArrayList<MethodInfo> methods, int defaultIndex) {
            this.methods = methods;
            this.defaultIndex = defaultIndex;
        }
    }

    private static SparseArray<MethodType> sMethodTypes;

    static {
        sMethodTypes = new SparseArray<MethodType>();
        // One scratch list is reused for every method. Each MethodType receives its own copy
        // through new ArrayList, so the clear() before the next method does not empty entries
        // already stored.
        ArrayList<MethodInfo> methods = new ArrayList<MethodInfo>();

        methods.clear();
        methods.add(new MethodInfo(0, R.drawable.visa_mastercard_logo));
        // With defaultIndex 0, the single logo becomes the active one when the row is created.
        sMethodTypes.put(CARD_METHOD_INDEX, new MethodType(new ArrayList<MethodInfo>(methods), 0));

        methods.clear();
        methods.add(new MethodInfo(0, R.drawable.sbol_logo));
        sMethodTypes.put(SBOL_METHOD_INDEX, new MethodType(new ArrayList<MethodInfo>(methods), 0));

        methods.clear();
        methods.add(new MethodInfo(0, R.drawable.mobile_operators));
        sMethodTypes.put(MOBILE_METHOD_INDEX, new MethodType(new ArrayList<MethodInfo>(methods), 0));

        methods.clear();
        methods.add(new MethodInfo(0, R.drawable.my_cards_logo));
        sMethodTypes.put(MY_CARDS_METHOD_INDEX, new MethodType(new ArrayList<MethodInfo>(methods), 0));

        methods.clear();
        methods.add(new MethodInfo(0, R.drawable.autopay_logo));
        sMethodTypes.put(AUTO_PAY_METHOD_INDEX, new MethodType(new ArrayList<MethodInfo>(methods), 0));
    }

    /**
     * Keeps the listener for its keyboard controller and context, and builds the list and its
     * adapter once; logo rows are created only when a header is expanded.
     */
    public NBNPaymentMethods(final GLListener glListener) {
        super(null);

        this.glListener = glListener;

        methodsList = new VerticalExpandableList(null, glListener.getKeyboardController());
        methodsList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        methodsList.setAdapter(new StringLoupeListAdapter(PAYMENT_METHODS_TABS) {

            @Override
            public Actor getExpandedActor(final int index, Actor
                    lastActor) {
                // index is the header position; the adapter and click listener created below both
                // capture it together with methodType.
                final MethodType methodType = sMethodTypes.get(index);
                HorizontalList list = (HorizontalList) lastActor;
                // A recycled row is reused as it is: its adapter and active index are set only
                // when the row is first built.
                if (list == null) {
                    list = new HorizontalList(null, glListener.getKeyboardController());
                    list.setDesiredSize(Actor.MATCH_PARENT, LOGO_HEIGHT);
                    list.setMargin(0, 0, LOGO_LIST_MARGIN, LOGO_LIST_MARGIN);
                    list.setAdapter(new ListAdapter<Object>() {
                        @Override
                        public Actor getActor(int position, Actor
                                lastActor) {

                            ImageActor imageActor = (ImageActor) lastActor;
                            if (imageActor == null) {
                                imageActor = new ImageActor(null);
                                imageActor.setDesiredSize(Actor.WRAP_CONTENT, Actor.MATCH_PARENT);
                                imageActor.setKeepAspect(1);
                                imageActor.setImageResource(methodType.methods.get(position).imageResId);
                            }

                            return imageActor;
                        }

                        @Override
                        public Object getItem(int position) {
                            // No item objects are needed, since logos are taken from
                            // methodType.methods by position alone.
                            return null;
                        }

                        @Override
                        public int getItemCount() {
                            // The row length equals this method's logo count, which is 1 for each
                            // entry in the static table.
                            return methodType.methods.size();
                        }
                    });
                    // Selects the default logo, which is position 0 for every method in the static
                    // table.
                    list.setActiveIndex(methodType.defaultIndex);
                }

                list.setActiveItemTouchable(false);
                // The click listener is replaced on every call, including for a recycled row, so
                // it always refers to the index and methodType of the header being expanded now.
                list.setItemClickListener(new AbsList.ItemClickListener() {
                    @Override
                    public boolean onItemClickListener(AbsList absList, ListAdapter<?> adapter, boolean fromTouch,
                                                       int position, Actor item) {
                        // Only touch clicks open a payment flow; key-driven clicks return false at
                        // once.
                        if (!fromTouch) return false;
                        String url;

                        // With no activity context, nothing is started and the click still returns
                        // false.
                        SnowflakeActivity activity = glListener.getContext();
                        if (activity != null) {
                            switch (index) {
                                case CARD_METHOD_INDEX:
                                    AnalyticsManager.INSTANCE.inplatPayment();
                                    // The card screen gets an empty price and a null callback
                                    // here, whereas the rental flow passes a price and a pay
                                    // callback.
                                    glListener.startScreen(((NBNScreenFactory) GLListener.getScreenFactory()).createNBNCardPaymentScreenIntent("", null));
                                    break;

                                case SBOL_METHOD_INDEX:
                                    glListener.startScreen(((NBNScreenFactory) GLListener.getScreenFactory()).createNBNSbolPaymentScreenIntent());
                                    break;

                                case MOBILE_METHOD_INDEX:
                                    AnalyticsManager.INSTANCE.mobilePayment();
                                    glListener.startScreen(((NBNScreenFactory) GLListener.getScreenFactory()).createNBNMobilePaymentScreenIntent());
                                    break;

                                case MY_CARDS_METHOD_INDEX:
                                    glListener.startScreen(((NBNScreenFactory) GLListener.getScreenFactory()).createNBNMyCardsScreenIntent());

                                    break;
                                case AUTO_PAY_METHOD_INDEX:
                                    glListener.startScreen(((NBNScreenFactory) GLListener.getScreenFactory()).createNBNAutoPaymentScreenIntent());
                                    break;

                                // This branch is reached only for header positions other than the
                                // five constants. On set-top boxes or TVs no browser is opened;
                                // elsewhere the clicked logo's URL string is opened if it is
                                // non-null.
                                default:
                                    if (!DeviceTypeChecker.INSTANCE.isStbOrTv()) {
                                        url = TextHelper.getString(methodType.methods.get(position).urlResId);
                                        if (url != null) MiscHelper.startBrowser(activity, url);
                                    }
                                    break;
                            }
                        }

                        // Every path returns false, including after a screen was started.
                        return false;
                    }
                });

                return list;
            }

            @Override
            public boolean isExpandable(int index) {
                // Every header expands, so each one can show its logo row.
                return true;
            }
        });
        addActor(methodsList);
    }

    @Override
    public boolean keyDown(int keyCode, int repeatCount) {
        // The list gets each key press first, and the group's own handling runs only when the list
        // does not consume it.
        if (GdxHelper.keyDown(methodsList, keyCode, repeatCount)) return true;
        return super.keyDown(keyCode, repeatCount);
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Key releases follow the same order: the list first, then the base group.
        if (GdxHelper.keyUp(methodsList, keyCode)) return true;
        return super.keyUp(keyCode);
    }

    @Override
    public void onLayout(int width, int height) {
        super.onLayout(width, height);
        // After the base layout runs, the list is centered in this group; at MATCH_PARENT size it
        // fills the group.
        Actor.getLayouter(methodsList).centerIn(this);
    }

}
