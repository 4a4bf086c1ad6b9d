/*
 * Turns a layout's inflated root view into the matching data-binding object for the layouts this
 * mapper knows. A static table, filled once when the class loads, maps each R.layout resource id
 * to an index from 1 to 119. getDataBinder looks the id up, insists that the root view carries a
 * tag, and passes the index to one of three range methods chosen by (index - 1) / 50. Each range
 * method picks the binding class by comparing the tag with that layout's expected
 * "layout/<name>_0" or "layout-sw600dp/<name>_0" string, so a layout with a wide-screen variant
 * can produce a different class. Unknown ids yield null, a known id with an unexpected tag throws,
 * and collectDependencies returns two further mappers.
 */
package app.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import app.databinding.AccountBinding;
import app.databinding.ActionItemBinding;
import app.databinding.AddAutoPaymentBinding;
import app.databinding.AddAutoPaymentLayoutBinding;
import app.databinding.AddPaymentBindingImpl;
import app.databinding.AppBarBindingImpl;
import app.databinding.ArchiveItemBinding;
import app.databinding.AuthConfirmationFragmentBindingImpl;
import app.databinding.AutoPaymentCardsBinding2;
import app.databinding.AutoPaymentCardsBindingImpl;
import app.databinding.AutomaticPaymentsItemBinding;
import app.databinding.BalanceAccountBinding;
import app.databinding.BalanceActionBinding;
import app.databinding.BalanceBinding;
import app.databinding.BalanceBinding2;
import app.databinding.BalanceItemBinding;
import app.databinding.BalanceLayoutBinding2;
import app.databinding.BaseBinding;
import app.databinding.FrameBindingImpl;
import app.databinding.BillingInfoBinding;
import app.databinding.ButtonRowBinding;
import app.databinding.CardItemBinding;
import app.databinding.CardItemBinding2;
import app.databinding.CardsListBinding;
import app.databinding.CategoryListBinding;
import app.databinding.CheckBoxButtonsBinding;
import app.databinding.CheckBoxItemBinding;
import app.databinding.CheckableItemBindingImpl;
import app.databinding.ChannelCategoryBinding;
import app.databinding.ChannelDetailBinding;
import app.databinding.ChannelFavoriteBinding;
import app.databinding.ChannelItemBinding;
import app.databinding.ChannelItemBinding2;
import app.databinding.ChannelItemBinding3;
import app.databinding.ChannelListBinding;
import app.databinding.ChannelProgramBinding;
import app.databinding.ChannelProgramListBinding;
import app.databinding.ChannelQuickSwitchItemBinding;
import app.databinding.ChannelSubscriptionBinding;
import app.databinding.ChannelSubscriptionsBinding;
import app.databinding.ClickableLabeledValueBinding;
import app.databinding.ContentDetailsBinding;
import app.databinding.ContentListBinding;
import app.databinding.CreditCardItemBinding2;
import app.databinding.DownloadItemBinding2;
import app.databinding.DownloadSettingsBinding2;
import app.databinding.DownloadsFragmentBinding;
import app.databinding.EpisodeDownloadBinding;
import app.databinding.EpisodeListBinding2;
import app.databinding.FavoriteItemBinding;
import app.databinding.FollowMeDevicesBinding;
import app.databinding.FollowmeStbItemBinding;
import app.databinding.HistoryItemBinding;
import app.databinding.HistoryItemBinding2;
import app.databinding.HistoryItemBinding3;
import app.databinding.HistoryItemBinding4;
import app.databinding.ItemTitleBinding;
import app.databinding.ListBinding;
import app.databinding.LoadingListBinding;
import app.databinding.LoginFormBinding;
import app.databinding.MainAssetsSectionBinding;
import app.databinding.MigratedDialogBinding;
import app.databinding.NoAuthStubBinding2;
import app.databinding.OrderDetailBinding;
import app.databinding.OrderDetailsBinding;
import app.databinding.PageItemBinding;
import app.databinding.PinSettingsBinding2;
import app.databinding.PlayerControlsBinding2;
import app.databinding.PlayerItemBindingImpl;
import app.databinding.PlayerQualityBinding;
import app.databinding.PlayerQualityPanelBinding;
import app.databinding.PosterItemBinding;
import app.databinding.ProfileBinding;
import app.databinding.ProfileGridBinding;
import app.databinding.ProfileListBinding2;
import app.databinding.ProfileSettingsBindingImpl;
import app.databinding.ProgramArchiveBindingImpl;
import app.databinding.ProgramDescriptionBinding;
import app.databinding.ProgramDescriptionBinding2;
import app.databinding.ProgramDescriptionBinding5;
import app.databinding.ProgramDetailsBinding2;
import app.databinding.ProgramListBinding;
import app.databinding.ProgressItemBinding;
import app.databinding.ProgressListBinding2;
import app.databinding.ProgressListBinding3;
import app.databinding.ProgressListBinding4;
import app.databinding.RecommendationItemBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.RecyclerListBinding2;
import app.databinding.RowItemBinding;
import app.databinding.SearchBinding2;
import app.databinding.SearchItemBinding;
import app.databinding.SearchItemBinding2;
import app.databinding.SearchResultBinding;
import app.databinding.SearchResultBindingImpl;
import app.databinding.SearchResultsBinding2;
import app.databinding.SeasonCardBinding;
import app.databinding.SectionBindingImpl;
import app.databinding.SectionHeaderBinding;
import app.databinding.SectionListBinding;
import app.databinding.ServiceCardBinding;
import app.databinding.ServiceItemBinding;
import app.databinding.ServiceItemBinding2;
import app.databinding.ServiceListBinding2;
import app.databinding.SettingsBinding;
import app.databinding.SettingsItemBinding;
import app.databinding.SettingsListBinding2;
import app.databinding.SettingsNotificationBinding;
import app.databinding.SettingsProfileBinding;
import app.databinding.SettingsProfileBinding2;
import app.databinding.SettingsProfileBinding3;
import app.databinding.ShortChannelItemBinding;
import app.databinding.SliderBinding;
import app.databinding.SocialNetworkItemBindingImpl;
import app.databinding.SpacerBinding;
import app.databinding.SubscriptionStatusBinding;
import app.databinding.SubtitleBindingImpl;
import app.databinding.TabbedLoadingBinding;
import app.databinding.ToolbarListBinding3;
import app.databinding.ToolbarListBinding4;
import app.databinding.ToolbarRecyclerBinding;
import app.databinding.ToolbarTabsBinding;
import app.databinding.VodCategoryItemBinding;
import app.databinding.VodDetailBinding;
import app.databinding.VodDetailsBinding;
import app.databinding.VodDetailsBinding2;
import app.databinding.VodDetailsBinding3;
import app.databinding.VodItemBindingImpl;
import app.databinding.VodPosterItemBinding;
import app.databinding.VodProviderBinding;
import app.resources2.SharedDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance fields, so every instance answers the same way from the static table. The three
 * private range methods are called only from getDataBinder's dispatch, and each one owns one block
 * of indices.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Named indices cover 36 and most of 50 through 119. The indices 54, 55, 56, 58, 87 and 92
     * have no constant and appear as bare literals in the switches. Each value must equal two
     * others: the index put for the same layout in the static block, and the case label that
     * handles it. Changing only one of the three sends that layout to the default branch or to
     * another layout's constructor.
     */
    private static final int LAYOUT_FOLLOWMESTBITEM = 36;
    /**
     * 50 is the last index of the first block, because (50 - 1) / 50 = 0, so payment_layout is
     * handled by bindLayouts1To50. The next constant, 51, starts the second block.
     */
    private static final int LAYOUT_PAYMENTLAYOUT = 50;
    private static final int LAYOUT_PINSETTINGSLAYOUT = 51;
    private static final int LAYOUT_PLAYERLAYOUT = 52;
    /**
     * profile_balance is one of the layouts with both a default and an sw600dp variant. Both
     * variants share this one index and are told apart only by the view tag.
     */
    private static final int LAYOUT_PROFILEBALANCE = 53;
    private static final int LAYOUT_PROFILEFAVORITECHANNELITEM = 57;
    private static final int LAYOUT_PROFILEFAVORITESSECTION = 59;
    private static final int LAYOUT_PROFILEFRAGMENT = 60;
    private static final int LAYOUT_PROFILEHISTORYSECTION = 61;
    private static final int LAYOUT_PROFILEORDERSSECTION = 62;
    private static final int LAYOUT_PROFILERECOMMENDATIONPROGRAMITEM = 63;
    private static final int LAYOUT_PROFILERECOMMENDATIONSPROGRAMSSECTION = 64;
    private static final int LAYOUT_PROFILERECOMMENDATIONSVODSECTION = 65;
    private static final int LAYOUT_PROGRAMARCHIVELAYOUT = 66;
    private static final int LAYOUT_PROGRAMDETAILSAPPBARLAYOUT = 67;
    private static final int LAYOUT_PROGRAMSCALENDARFRAGMENT = 68;
    private static final int LAYOUT_PROGRAMSCONTAINERFRAGMENT = 69;
    private static final int LAYOUT_PROGRAMSDETAILSFRAGMENT = 70;
    private static final int LAYOUT_QUALITYCHOOSERFRAGMENT = 71;
    private static final int LAYOUT_QUALITYCHOOSERFRAGMENTTABLET = 72;
    private static final int LAYOUT_QUALITYITEM = 73;
    private static final int LAYOUT_RECYCLERLAYOUT = 74;
    private static final int LAYOUT_ROW = 75;
    private static final int LAYOUT_SEARCHCHANNELITEM = 76;
    private static final int LAYOUT_SEARCHCOMMONLISTSECTION = 77;
    private static final int LAYOUT_SEARCHHISTORYITEM = 78;
    private static final int LAYOUT_SEARCHHISTORYLIST = 79;
    private static final int LAYOUT_SEARCHLAYOUT = 80;
    private static final int LAYOUT_SEARCHPROGRAMITEM = 81;
    private static final int LAYOUT_SEARCHVODITEM = 82;
    private static final int LAYOUT_SERVICEBILLINGINFOITEM = 83;
    private static final int LAYOUT_SERVICESUBSCRIBEDINDICATOR = 84;
    private static final int LAYOUT_SETTINGSDOWNLOADFRAGMENT = 85;
    private static final int LAYOUT_SETTINGSFOLLOWMEFRAGMENT = 86;
    /**
     * The values jump from 86 to 88 because index 87, settings_item, is written as a literal both
     * in its put and in its case.
     */
    private static final int LAYOUT_SETTINGSLISTFRAGMENT = 88;
    private static final int LAYOUT_SETTINGSPINPREFERENCE = 89;
    private static final int LAYOUT_SETTINGSPROFILEBALANCE = 90;
    private static final int LAYOUT_SETTINGSPROFILEFRAGMENT = 91;
    /**
     * The values jump from 91 to 93. Index 92, settings_profile_info, likewise has no constant,
     * although it is one of the two-variant layouts.
     */
    private static final int LAYOUT_SETTINGSPROFILEPROMISEDPAYMENT = 93;
    private static final int LAYOUT_SETTINGSPROFILESERVICES = 94;
    private static final int LAYOUT_SETTINGSTIMEOUTPREFERENCE = 95;
    private static final int LAYOUT_SLIDERVIEW = 96;
    private static final int LAYOUT_SOCIALNETWORKITEM = 97;
    private static final int LAYOUT_STUBITEM = 98;
    private static final int LAYOUT_SUBSCRIPTIONVODPROVIDERSLISTFRAGMENT = 99;
    /**
     * 100 is the last index of the second block: (100 - 1) / 50 = 1, so user_blocked_dialog is
     * still handled by bindLayouts51To100.
     */
    private static final int LAYOUT_USERBLOCKEDDIALOG = 100;
    /**
     * 101 opens the third block: (101 - 1) / 50 = 2, which routes user_migrated_dialog to
     * bindLayouts101To119.
     */
    private static final int LAYOUT_USERMIGRATEDDIALOG = 101;
    private static final int LAYOUT_USERNEWDIALOG = 102;
    private static final int LAYOUT_VODCATEGORYDROPDOWNITEM = 103;
    private static final int LAYOUT_VODCATEGORYFRAGMENT = 104;
    private static final int LAYOUT_VODDESCRIPTIONITEM = 105;
    private static final int LAYOUT_VODDETAILSEPISODEITEM = 106;
    private static final int LAYOUT_VODDETAILSEPISODESFRAGMENT = 107;
    private static final int LAYOUT_VODDETAILSEPISODESLISTSPACINGITEM = 108;
    private static final int LAYOUT_VODDETAILSFRAGMENT = 109;
    private static final int LAYOUT_VODDETAILSINFOLAYOUT = 110;
    private static final int LAYOUT_VODDETAILSPLAYERLAYOUT = 111;
    private static final int LAYOUT_VODDETAILSSEASONITEM = 112;
    private static final int LAYOUT_VODFRAGMENT = 113;
    private static final int LAYOUT_VODITEM = 114;
    private static final int LAYOUT_VODITEM2 = 115;
    private static final int LAYOUT_VODITEM3 = 116;
    private static final int LAYOUT_VODSERVICEITEM = 117;
    private static final int LAYOUT_VODSERVICEITEM2 = 118;
    /**
     * This is the highest index. Since the puts below run from 1 to 119 without gaps, it also
     * equals the number of table entries.
     */
    private static final int LAYOUT_VODSUBSCRIPTIONDETAILSVIEW = 119;

    /**
     * Keys are R.layout resource ids and values are the indices 1 to 119. SparseIntArray.get
     * returns 0 for a key that is absent, so indices start at 1 and getDataBinder treats any value
     * not above 0 as unmapped. The constructor argument 119 is only the starting capacity, sized
     * to the 119 puts below. The table is static and is only read after this static block has run.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(119);

    static {
        // Indices are assigned consecutively in the order listed. The value stored here is what
        // the range methods switch on. If one resource id were put twice, SparseIntArray would
        // keep the last value, and a case for the earlier index could no longer be reached through
        // getDataBinder.
        layoutIds.put(R.layout.add_auto_payment_include_layout, 1);
        // add_auto_payment_layout has two folder variants but still gets one entry. The resource
        // id is the same for both variants, and only the view tag records which folder the layout
        // came from.
        layoutIds.put(R.layout.add_auto_payment_layout, 2);
        layoutIds.put(R.layout.archive_program_item, 3);
        layoutIds.put(R.layout.auth_confirmation_fragment, 4);
        layoutIds.put(R.layout.auto_payment_item, 5);
        layoutIds.put(R.layout.category_spinner_item, 6);
        // channel_item also has two folder variants sharing index 7. Its case checks the default
        // tag before the sw600dp tag, the reverse of index 2, which makes no difference because
        // the two strings are distinct.
        layoutIds.put(R.layout.channel_item, 7);
        layoutIds.put(R.layout.channel_item_fragment, 8);
        layoutIds.put(R.layout.channel_logo_layout, 9);
        layoutIds.put(R.layout.channel_program_list, 10);
        layoutIds.put(R.layout.channel_program_list_item, 11);
        layoutIds.put(R.layout.channel_quick_switch_item, 12);
        layoutIds.put(R.layout.channel_service_channel_item, 13);
        layoutIds.put(R.layout.channel_service_channels_category, 14);
        layoutIds.put(R.layout.channel_service_details, 15);
        layoutIds.put(R.layout.channel_service_item2, 16);
        layoutIds.put(R.layout.channel_service_list_item2, 17);
        layoutIds.put(R.layout.channel_settings_item, 18);
        layoutIds.put(R.layout.channel_subscription_fragment, 19);
        layoutIds.put(R.layout.channel_subscription_info, 20);
        layoutIds.put(R.layout.channel_subscription_packages_list, 21);
        layoutIds.put(R.layout.channels_layout, 22);
        layoutIds.put(R.layout.common_response_list_view_layout, 23);
        layoutIds.put(R.layout.common_simple_settings_response_fragment, 24);
        layoutIds.put(R.layout.content_description_layout, 25);
        layoutIds.put(R.layout.content_details_toolbar_layout, 26);
        layoutIds.put(R.layout.costs_for_month_fragment, 27);
        layoutIds.put(R.layout.costs_tabs_fragment, 28);
        layoutIds.put(R.layout.credit_card_item_layout, 29);
        layoutIds.put(R.layout.custom_checkbox_preference, 30);
        layoutIds.put(R.layout.download_details_fragment, 31);
        layoutIds.put(R.layout.download_item, 32);
        layoutIds.put(R.layout.follow_me_player_layout, 33);
        layoutIds.put(R.layout.followme_fragment, 34);
        layoutIds.put(R.layout.followme_manual_device_discovery_layout, 35);
        // Index 36 equals LAYOUT_FOLLOWMESTBITEM, the only named constant below 50.
        layoutIds.put(R.layout.followme_stb_item, 36);
        layoutIds.put(R.layout.history_fragment, 37);
        layoutIds.put(R.layout.history_item_asset, 38);
        layoutIds.put(R.layout.history_item_episode, 39);
        layoutIds.put(R.layout.history_item_poster_layout, 40);
        layoutIds.put(R.layout.history_item_program, 41);
        layoutIds.put(R.layout.launch_remote_control_dialog, 42);
        layoutIds.put(R.layout.main_assets_section, 43);
        layoutIds.put(R.layout.news_settings_item, 44);
        layoutIds.put(R.layout.next_content_layout, 45);
        layoutIds.put(R.layout.no_auth_stub_layout, 46);
        layoutIds.put(R.layout.notification_settings_layout, 47);
        layoutIds.put(R.layout.order_item, 48);
        layoutIds.put(R.layout.payment_action_button_layout, 49);
        // Index 50 is the last one handled by bindLayouts1To50.
        layoutIds.put(R.layout.payment_layout, 50);
        // Index 51 is the first one handled by bindLayouts51To100.
        layoutIds.put(R.layout.pin_settings_layout, 51);
        layoutIds.put(R.layout.player_layout, 52);
        layoutIds.put(R.layout.profile_balance, 53);
        layoutIds.put(R.layout.profile_channel_item, 54);
        layoutIds.put(R.layout.profile_common_list_section, 55);
        layoutIds.put(R.layout.profile_download_fragment, 56);
        layoutIds.put(R.layout.profile_favorite_channel_item, 57);
        layoutIds.put(R.layout.profile_favorites_fragment, 58);
        layoutIds.put(R.layout.profile_favorites_section, 59);
        layoutIds.put(R.layout.profile_fragment, 60);
        layoutIds.put(R.layout.profile_history_section, 61);
        layoutIds.put(R.layout.profile_orders_section, 62);
        layoutIds.put(R.layout.profile_recommendation_program_item, 63);
        layoutIds.put(R.layout.profile_recommendations_programs_section, 64);
        layoutIds.put(R.layout.profile_recommendations_vod_section, 65);
        layoutIds.put(R.layout.program_archive_layout, 66);
        layoutIds.put(R.layout.program_details_appbar_layout, 67);
        layoutIds.put(R.layout.programs_calendar_fragment, 68);
        layoutIds.put(R.layout.programs_container_fragment, 69);
        layoutIds.put(R.layout.programs_details_fragment, 70);
        layoutIds.put(R.layout.quality_chooser_fragment, 71);
        // quality_chooser_fragment_tablet is a separate layout name with its own resource id and
        // index 72. It is not a folder variant of quality_chooser_fragment at 71, so its expected
        // tag uses the plain layout/ prefix.
        layoutIds.put(R.layout.quality_chooser_fragment_tablet, 72);
        layoutIds.put(R.layout.quality_item, 73);
        layoutIds.put(R.layout.recycler_layout, 74);
        layoutIds.put(R.layout.row, 75);
        layoutIds.put(R.layout.search_channel_item, 76);
        layoutIds.put(R.layout.search_common_list_section, 77);
        layoutIds.put(R.layout.search_history_item, 78);
        layoutIds.put(R.layout.search_history_list, 79);
        layoutIds.put(R.layout.search_layout, 80);
        layoutIds.put(R.layout.search_program_item, 81);
        layoutIds.put(R.layout.search_vod_item, 82);
        layoutIds.put(R.layout.service_billing_info_item, 83);
        layoutIds.put(R.layout.service_subscribed_indicator, 84);
        layoutIds.put(R.layout.settings_download_fragment, 85);
        layoutIds.put(R.layout.settings_followme_fragment, 86);
        // Index 87 has no named constant. The literal case 87 in bindLayouts51To100 has to be kept
        // in step with this value by hand.
        layoutIds.put(R.layout.settings_item, 87);
        layoutIds.put(R.layout.settings_list_fragment, 88);
        layoutIds.put(R.layout.settings_pin_preference, 89);
        layoutIds.put(R.layout.settings_profile_balance, 90);
        layoutIds.put(R.layout.settings_profile_fragment, 91);
        // Index 92 has no named constant either. Its case accepts two tags, one for the sw600dp
        // folder and one for the default folder.
        layoutIds.put(R.layout.settings_profile_info, 92);
        layoutIds.put(R.layout.settings_profile_promised_payment, 93);
        layoutIds.put(R.layout.settings_profile_services, 94);
        layoutIds.put(R.layout.settings_timeout_preference, 95);
        layoutIds.put(R.layout.slider_view, 96);
        layoutIds.put(R.layout.social_network_item, 97);
        layoutIds.put(R.layout.stub_item, 98);
        layoutIds.put(R.layout.subscription_vod_providers_list_fragment, 99);
        // Index 100 is the top of the second block.
        layoutIds.put(R.layout.user_blocked_dialog, 100);
        // Index 101 is the first index handled by bindLayouts101To119.
        layoutIds.put(R.layout.user_migrated_dialog, 101);
        layoutIds.put(R.layout.user_new_dialog, 102);
        layoutIds.put(R.layout.vod_category_dropdown_item, 103);
        layoutIds.put(R.layout.vod_category_fragment, 104);
        layoutIds.put(R.layout.vod_description_item, 105);
        layoutIds.put(R.layout.vod_details_episode_item, 106);
        layoutIds.put(R.layout.vod_details_episodes_fragment, 107);
        layoutIds.put(R.layout.vod_details_episodes_list_spacing_item, 108);
        layoutIds.put(R.layout.vod_details_fragment, 109);
        layoutIds.put(R.layout.vod_details_info_layout, 110);
        layoutIds.put(R.layout.vod_details_player_layout, 111);
        layoutIds.put(R.layout.vod_details_season_item, 112);
        layoutIds.put(R.layout.vod_fragment, 113);
        layoutIds.put(R.layout.vod_item, 114);
        layoutIds.put(R.layout.vod_item2, 115);
        layoutIds.put(R.layout.vod_item3, 116);
        layoutIds.put(R.layout.vod_service_item, 117);
        layoutIds.put(R.layout.vod_service_item2, 118);
        // The last put assigns 119, which (119 - 1) / 50 = 2 sends to bindLayouts101To119. By the
        // same formula, any index up to 150 would still go to the third block.
        layoutIds.put(R.layout.vod_subscription_details_view, 119);
    }

    /**
     * Handles indices 1 through 50. Each case accepts only the tag strings of that layout's
     * variants and builds the binding from the given component and view. Any other tag throws
     * IllegalArgumentException naming the layout and the received tag. The tag is never null here,
     * because getDataBinder rejects a null tag before calling this method.
     */
    private ViewDataBinding bindLayouts1To50(DataBindingComponent component, View view, int layoutId, Object tag) {
        // In each case the layout name appears twice: once in the expected tag and once in the
        // error text. A renamed layout needs both strings, and its put, to change together.
        switch (layoutId) {
            case 1:
                // equals is called on the string literal, so a tag that is not a String simply
                // fails to match instead of causing a cast error. The folder prefix, the name and
                // the _0 suffix must all match exactly, including case.
                if ("layout/add_auto_payment_include_layout_0".equals(tag)) {
                    return new AddPaymentBindingImpl(component, view);
                }
                // Reached whenever the tag matches no variant of this layout. For example,
                // "layout-sw600dp/add_auto_payment_include_layout_0" fails because this layout
                // accepts only the default-folder tag. The tag's toString() supplies the text
                // after "Received:".
                throw new IllegalArgumentException("The tag for add_auto_payment_include_layout is invalid. Received: " + tag);
            // add_auto_payment_layout has two variants, each with its own class. The sw600dp tag
            // is tried first, but since only one string can equal the tag, the order of the checks
            // never changes the result.
            case 2:
                if ("layout-sw600dp/add_auto_payment_layout_0".equals(tag)) {
                    return new AddAutoPaymentLayoutBinding(component, view);
                }
                // The default-folder tag selects AddAutoPaymentBinding, while the sw600dp tag
                // above selects AddAutoPaymentLayoutBinding. A view inflated from either folder
                // therefore gets a different class for the same index 2.
                if ("layout/add_auto_payment_layout_0".equals(tag)) {
                    return new AddAutoPaymentBinding(component, view);
                }
                // Thrown when the tag names neither folder. For example, a tag of
                // "layout/add_auto_payment_include_layout_0" reaching index 2 fails both checks.
                throw new IllegalArgumentException("The tag for add_auto_payment_layout is invalid. Received: " + tag);
            case 3:
                if ("layout/archive_program_item_0".equals(tag)) {
                    return new ArchiveItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for archive_program_item is invalid. Received: " + tag);
            case 4:
                if ("layout/auth_confirmation_fragment_0".equals(tag)) {
                    return new AuthConfirmationFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for auth_confirmation_fragment is invalid. Received: " + tag);
            case 5:
                if ("layout/auto_payment_item_0".equals(tag)) {
                    return new AutomaticPaymentsItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for auto_payment_item is invalid. Received: " + tag);
            case 6:
                if ("layout/category_spinner_item_0".equals(tag)) {
                    return new ChannelItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for category_spinner_item is invalid. Received: " + tag);
            // channel_item: the default folder builds ChannelItemBinding2 and the sw600dp folder
            // builds ChannelItemBinding3.
            case 7:
                if ("layout/channel_item_0".equals(tag)) {
                    return new ChannelItemBinding2(component, view);
                }
                if ("layout-sw600dp/channel_item_0".equals(tag)) {
                    return new ChannelItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_item is invalid. Received: " + tag);
            case 8:
                if ("layout/channel_item_fragment_0".equals(tag)) {
                    return new ProgramDescriptionBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_item_fragment is invalid. Received: " + tag);
            // ChannelItemBinding3 is also built for the sw600dp variant of channel_item in case 7,
            // so one class serves two layouts here. Any change to how it is constructed affects
            // both indices 7 and 9.
            case 9:
                if ("layout/channel_logo_layout_0".equals(tag)) {
                    return new ChannelItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_logo_layout is invalid. Received: " + tag);
            // channel_program_list has two variants: the default tag gives
            // ChannelProgramListBinding and the sw600dp tag gives ChannelProgramBinding.
            case 10:
                if ("layout/channel_program_list_0".equals(tag)) {
                    return new ChannelProgramListBinding(component, view);
                }
                if ("layout-sw600dp/channel_program_list_0".equals(tag)) {
                    return new ChannelProgramBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_program_list is invalid. Received: " + tag);
            case 11:
                if ("layout/channel_program_list_item_0".equals(tag)) {
                    return new ProgressItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_program_list_item is invalid. Received: " + tag);
            case 12:
                if ("layout/channel_quick_switch_item_0".equals(tag)) {
                    return new ChannelQuickSwitchItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_quick_switch_item is invalid. Received: " + tag);
            case 13:
                if ("layout/channel_service_channel_item_0".equals(tag)) {
                    return new ShortChannelItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_service_channel_item is invalid. Received: " + tag);
            case 14:
                if ("layout/channel_service_channels_category_0".equals(tag)) {
                    return new ChannelCategoryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_service_channels_category is invalid. Received: " + tag);
            case 15:
                if ("layout/channel_service_details_0".equals(tag)) {
                    return new ContentDetailsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_service_details is invalid. Received: " + tag);
            case 16:
                if ("layout/channel_service_item2_0".equals(tag)) {
                    return new ServiceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_service_item2 is invalid. Received: " + tag);
            case 17:
                if ("layout/channel_service_list_item2_0".equals(tag)) {
                    return new ServiceCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_service_list_item2 is invalid. Received: " + tag);
            case 18:
                if ("layout/channel_settings_item_0".equals(tag)) {
                    return new CheckableItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_settings_item is invalid. Received: " + tag);
            // channel_subscription_fragment checks its sw600dp tag first, giving
            // ChannelSubscriptionsBinding, and falls back to the default tag for
            // ChannelSubscriptionBinding.
            case 19:
                if ("layout-sw600dp/channel_subscription_fragment_0".equals(tag)) {
                    return new ChannelSubscriptionsBinding(component, view);
                }
                if ("layout/channel_subscription_fragment_0".equals(tag)) {
                    return new ChannelSubscriptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_subscription_fragment is invalid. Received: " + tag);
            case 20:
                if ("layout/channel_subscription_info_0".equals(tag)) {
                    return new ChannelFavoriteBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_subscription_info is invalid. Received: " + tag);
            case 21:
                if ("layout/channel_subscription_packages_list_0".equals(tag)) {
                    return new LoadingListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for channel_subscription_packages_list is invalid. Received: " + tag);
            // channels_layout: the sw600dp tag gives RecyclerListBinding2 and the default tag
            // gives ProgressListBinding2.
            case 22:
                if ("layout-sw600dp/channels_layout_0".equals(tag)) {
                    return new RecyclerListBinding2(component, view);
                }
                if ("layout/channels_layout_0".equals(tag)) {
                    return new ProgressListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for channels_layout is invalid. Received: " + tag);
            case 23:
                if ("layout/common_response_list_view_layout_0".equals(tag)) {
                    return new ProgressListBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for common_response_list_view_layout is invalid. Received: " + tag);
            case 24:
                if ("layout/common_simple_settings_response_fragment_0".equals(tag)) {
                    return new AppBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for common_simple_settings_response_fragment is invalid. Received: " + tag);
            case 25:
                if ("layout/content_description_layout_0".equals(tag)) {
                    return new BalanceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_description_layout is invalid. Received: " + tag);
            case 26:
                if ("layout/content_details_toolbar_layout_0".equals(tag)) {
                    return new ActionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for content_details_toolbar_layout is invalid. Received: " + tag);
            case 27:
                if ("layout/costs_for_month_fragment_0".equals(tag)) {
                    return new OrderDetailsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for costs_for_month_fragment is invalid. Received: " + tag);
            case 28:
                if ("layout/costs_tabs_fragment_0".equals(tag)) {
                    return new ToolbarTabsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for costs_tabs_fragment is invalid. Received: " + tag);
            case 29:
                if ("layout/credit_card_item_layout_0".equals(tag)) {
                    return new CreditCardItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for credit_card_item_layout is invalid. Received: " + tag);
            case 30:
                if ("layout/custom_checkbox_preference_0".equals(tag)) {
                    return new CheckBoxItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for custom_checkbox_preference is invalid. Received: " + tag);
            case 31:
                if ("layout/download_details_fragment_0".equals(tag)) {
                    return new DownloadsFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for download_details_fragment is invalid. Received: " + tag);
            case 32:
                if ("layout/download_item_0".equals(tag)) {
                    return new DownloadItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for download_item is invalid. Received: " + tag);
            case 33:
                if ("layout/follow_me_player_layout_0".equals(tag)) {
                    return new ToolbarListBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for follow_me_player_layout is invalid. Received: " + tag);
            case 34:
                if ("layout/followme_fragment_0".equals(tag)) {
                    return new FollowMeDevicesBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for followme_fragment is invalid. Received: " + tag);
            case 35:
                if ("layout/followme_manual_device_discovery_layout_0".equals(tag)) {
                    return new LoginFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for followme_manual_device_discovery_layout is invalid. Received: " + tag);
            // This is one of only two cases in this method written with a named constant, the
            // other being LAYOUT_PAYMENTLAYOUT. Its value, 36, is the index put for
            // followme_stb_item.
            case LAYOUT_FOLLOWMESTBITEM:
                if ("layout/followme_stb_item_0".equals(tag)) {
                    return new FollowmeStbItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for followme_stb_item is invalid. Received: " + tag);
            case 37:
                if ("layout/history_fragment_0".equals(tag)) {
                    return new ChannelListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for history_fragment is invalid. Received: " + tag);
            case 38:
                if ("layout/history_item_asset_0".equals(tag)) {
                    return new HistoryItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for history_item_asset is invalid. Received: " + tag);
            case 39:
                if ("layout/history_item_episode_0".equals(tag)) {
                    return new HistoryItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for history_item_episode is invalid. Received: " + tag);
            case 40:
                if ("layout/history_item_poster_layout_0".equals(tag)) {
                    return new HistoryItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for history_item_poster_layout is invalid. Received: " + tag);
            case 41:
                if ("layout/history_item_program_0".equals(tag)) {
                    return new HistoryItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for history_item_program is invalid. Received: " + tag);
            case 42:
                if ("layout/launch_remote_control_dialog_0".equals(tag)) {
                    return new CheckBoxButtonsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for launch_remote_control_dialog is invalid. Received: " + tag);
            case 43:
                if ("layout/main_assets_section_0".equals(tag)) {
                    return new MainAssetsSectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_assets_section is invalid. Received: " + tag);
            case 44:
                if ("layout/news_settings_item_0".equals(tag)) {
                    return new RowItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for news_settings_item is invalid. Received: " + tag);
            case 45:
                if ("layout/next_content_layout_0".equals(tag)) {
                    return new ItemTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for next_content_layout is invalid. Received: " + tag);
            case 46:
                if ("layout/no_auth_stub_layout_0".equals(tag)) {
                    return new NoAuthStubBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for no_auth_stub_layout is invalid. Received: " + tag);
            case 47:
                if ("layout/notification_settings_layout_0".equals(tag)) {
                    return new SettingsNotificationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for notification_settings_layout is invalid. Received: " + tag);
            case 48:
                if ("layout/order_item_0".equals(tag)) {
                    return new OrderDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for order_item is invalid. Received: " + tag);
            case 49:
                if ("layout/payment_action_button_layout_0".equals(tag)) {
                    return new AutoPaymentCardsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for payment_action_button_layout is invalid. Received: " + tag);
            // Index 50 is the top of this method's range, since (50 - 1) / 50 = 0. Index 51
            // already goes to bindLayouts51To100.
            case LAYOUT_PAYMENTLAYOUT:
                if ("layout/payment_layout_0".equals(tag)) {
                    return new BalanceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for payment_layout is invalid. Received: " + tag);
            // Returns null for any index without a case here, meaning anything outside 1 to 50.
            // The null is passed unchanged to getDataBinder's caller.
            default:
                return null;
        }
    }

    /**
     * Handles indices 51 through 100, following the same rules as bindLayouts1To50: an exact tag
     * match builds a binding, a tag that fails every check throws IllegalArgumentException, and an
     * index with no case returns null.
     */
    private ViewDataBinding bindLayouts51To100(DataBindingComponent component, View view, int layoutId, Object tag) {
        switch (layoutId) {
            case LAYOUT_PINSETTINGSLAYOUT:
                if ("layout/pin_settings_layout_0".equals(tag)) {
                    return new PinSettingsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for pin_settings_layout is invalid. Received: " + tag);
            case LAYOUT_PLAYERLAYOUT:
                if ("layout/player_layout_0".equals(tag)) {
                    return new PlayerControlsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for player_layout is invalid. Received: " + tag);
            // profile_balance: the sw600dp tag gives BalanceLayoutBinding2 and the default tag
            // gives BalanceActionBinding, both under index 53.
            case LAYOUT_PROFILEBALANCE:
                if ("layout-sw600dp/profile_balance_0".equals(tag)) {
                    return new BalanceLayoutBinding2(component, view);
                }
                if ("layout/profile_balance_0".equals(tag)) {
                    return new BalanceActionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_balance is invalid. Received: " + tag);
            // Index 54 is a bare literal with no constant, so its value must be checked against
            // the put for profile_channel_item by hand.
            case 54:
                if ("layout/profile_channel_item_0".equals(tag)) {
                    return new CardItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_channel_item is invalid. Received: " + tag);
            case 55:
                if ("layout/profile_common_list_section_0".equals(tag)) {
                    return new SectionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_common_list_section is invalid. Received: " + tag);
            case 56:
                if ("layout/profile_download_fragment_0".equals(tag)) {
                    return new ContentListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_download_fragment is invalid. Received: " + tag);
            case LAYOUT_PROFILEFAVORITECHANNELITEM:
                if ("layout/profile_favorite_channel_item_0".equals(tag)) {
                    return new FavoriteItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_favorite_channel_item is invalid. Received: " + tag);
            // profile_favorites_fragment uses literal index 58. Its sw600dp tag gives
            // ToolbarRecyclerBinding and its default tag gives ToolbarListBinding4.
            case 58:
                if ("layout-sw600dp/profile_favorites_fragment_0".equals(tag)) {
                    return new ToolbarRecyclerBinding(component, view);
                }
                if ("layout/profile_favorites_fragment_0".equals(tag)) {
                    return new ToolbarListBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_favorites_fragment is invalid. Received: " + tag);
            case LAYOUT_PROFILEFAVORITESSECTION:
                if ("layout/profile_favorites_section_0".equals(tag)) {
                    return new SectionListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_favorites_section is invalid. Received: " + tag);
            case LAYOUT_PROFILEFRAGMENT:
                if ("layout/profile_fragment_0".equals(tag)) {
                    return new ProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
            case LAYOUT_PROFILEHISTORYSECTION:
                if ("layout/profile_history_section_0".equals(tag)) {
                    return new PageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_history_section is invalid. Received: " + tag);
            case LAYOUT_PROFILEORDERSSECTION:
                if ("layout/profile_orders_section_0".equals(tag)) {
                    return new SectionHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_orders_section is invalid. Received: " + tag);
            case LAYOUT_PROFILERECOMMENDATIONPROGRAMITEM:
                if ("layout/profile_recommendation_program_item_0".equals(tag)) {
                    return new RecommendationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_recommendation_program_item is invalid. Received: " + tag);
            case LAYOUT_PROFILERECOMMENDATIONSPROGRAMSSECTION:
                if ("layout/profile_recommendations_programs_section_0".equals(tag)) {
                    return new ListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_recommendations_programs_section is invalid. Received: " + tag);
            case LAYOUT_PROFILERECOMMENDATIONSVODSECTION:
                if ("layout/profile_recommendations_vod_section_0".equals(tag)) {
                    return new RecyclerListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for profile_recommendations_vod_section is invalid. Received: " + tag);
            case LAYOUT_PROGRAMARCHIVELAYOUT:
                if ("layout/program_archive_layout_0".equals(tag)) {
                    return new ProgramArchiveBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for program_archive_layout is invalid. Received: " + tag);
            // program_details_appbar_layout: the sw600dp tag gives ProgramDescriptionBinding2 and
            // the default tag gives ProgramDescriptionBinding.
            case LAYOUT_PROGRAMDETAILSAPPBARLAYOUT:
                if ("layout-sw600dp/program_details_appbar_layout_0".equals(tag)) {
                    return new ProgramDescriptionBinding2(component, view);
                }
                if ("layout/program_details_appbar_layout_0".equals(tag)) {
                    return new ProgramDescriptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for program_details_appbar_layout is invalid. Received: " + tag);
            case LAYOUT_PROGRAMSCALENDARFRAGMENT:
                if ("layout/programs_calendar_fragment_0".equals(tag)) {
                    return new TabbedLoadingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for programs_calendar_fragment is invalid. Received: " + tag);
            case LAYOUT_PROGRAMSCONTAINERFRAGMENT:
                if ("layout/programs_container_fragment_0".equals(tag)) {
                    return new ChannelDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for programs_container_fragment is invalid. Received: " + tag);
            case LAYOUT_PROGRAMSDETAILSFRAGMENT:
                if ("layout/programs_details_fragment_0".equals(tag)) {
                    return new ProgramDetailsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for programs_details_fragment is invalid. Received: " + tag);
            case LAYOUT_QUALITYCHOOSERFRAGMENT:
                if ("layout/quality_chooser_fragment_0".equals(tag)) {
                    return new PlayerQualityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for quality_chooser_fragment is invalid. Received: " + tag);
            // A layout of its own with index 72, not the wide-screen variant of index 71. That is
            // why only a plain layout/ tag is accepted.
            case LAYOUT_QUALITYCHOOSERFRAGMENTTABLET:
                if ("layout/quality_chooser_fragment_tablet_0".equals(tag)) {
                    return new PlayerQualityPanelBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for quality_chooser_fragment_tablet is invalid. Received: " + tag);
            case LAYOUT_QUALITYITEM:
                if ("layout/quality_item_0".equals(tag)) {
                    return new PlayerItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for quality_item is invalid. Received: " + tag);
            case LAYOUT_RECYCLERLAYOUT:
                if ("layout/recycler_layout_0".equals(tag)) {
                    return new AutoPaymentCardsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for recycler_layout is invalid. Received: " + tag);
            case LAYOUT_ROW:
                if ("layout/row_0".equals(tag)) {
                    return new ProgramListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for row is invalid. Received: " + tag);
            case LAYOUT_SEARCHCHANNELITEM:
                if ("layout/search_channel_item_0".equals(tag)) {
                    return new SearchItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for search_channel_item is invalid. Received: " + tag);
            case LAYOUT_SEARCHCOMMONLISTSECTION:
                if ("layout/search_common_list_section_0".equals(tag)) {
                    return new SearchResultsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for search_common_list_section is invalid. Received: " + tag);
            case LAYOUT_SEARCHHISTORYITEM:
                if ("layout/search_history_item_0".equals(tag)) {
                    return new SearchItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for search_history_item is invalid. Received: " + tag);
            case LAYOUT_SEARCHHISTORYLIST:
                if ("layout/search_history_list_0".equals(tag)) {
                    return new ProgressListBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for search_history_list is invalid. Received: " + tag);
            case LAYOUT_SEARCHLAYOUT:
                if ("layout/search_layout_0".equals(tag)) {
                    return new SearchBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for search_layout is invalid. Received: " + tag);
            case LAYOUT_SEARCHPROGRAMITEM:
                if ("layout/search_program_item_0".equals(tag)) {
                    return new SearchResultBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for search_program_item is invalid. Received: " + tag);
            case LAYOUT_SEARCHVODITEM:
                if ("layout/search_vod_item_0".equals(tag)) {
                    return new SearchResultBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for search_vod_item is invalid. Received: " + tag);
            case LAYOUT_SERVICEBILLINGINFOITEM:
                if ("layout/service_billing_info_item_0".equals(tag)) {
                    return new BillingInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for service_billing_info_item is invalid. Received: " + tag);
            case LAYOUT_SERVICESUBSCRIBEDINDICATOR:
                if ("layout/service_subscribed_indicator_0".equals(tag)) {
                    return new SubscriptionStatusBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for service_subscribed_indicator is invalid. Received: " + tag);
            case LAYOUT_SETTINGSDOWNLOADFRAGMENT:
                if ("layout/settings_download_fragment_0".equals(tag)) {
                    return new DownloadSettingsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_download_fragment is invalid. Received: " + tag);
            case LAYOUT_SETTINGSFOLLOWMEFRAGMENT:
                if ("layout/settings_followme_fragment_0".equals(tag)) {
                    return new SettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_followme_fragment is invalid. Received: " + tag);
            // The case label 87 must equal the value put for settings_item, because no constant
            // links the two.
            case 87:
                if ("layout/settings_item_0".equals(tag)) {
                    return new SettingsItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_item is invalid. Received: " + tag);
            case LAYOUT_SETTINGSLISTFRAGMENT:
                if ("layout/settings_list_fragment_0".equals(tag)) {
                    return new SettingsListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_list_fragment is invalid. Received: " + tag);
            case LAYOUT_SETTINGSPINPREFERENCE:
                if ("layout/settings_pin_preference_0".equals(tag)) {
                    return new ButtonRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_pin_preference is invalid. Received: " + tag);
            case LAYOUT_SETTINGSPROFILEBALANCE:
                if ("layout/settings_profile_balance_0".equals(tag)) {
                    return new ProfileSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_profile_balance is invalid. Received: " + tag);
            case LAYOUT_SETTINGSPROFILEFRAGMENT:
                if ("layout/settings_profile_fragment_0".equals(tag)) {
                    return new SettingsProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_profile_fragment is invalid. Received: " + tag);
            // Literal index 92 with two variants: the sw600dp tag gives SettingsProfileBinding3
            // and the default tag gives SettingsProfileBinding2.
            case 92:
                if ("layout-sw600dp/settings_profile_info_0".equals(tag)) {
                    return new SettingsProfileBinding3(component, view);
                }
                if ("layout/settings_profile_info_0".equals(tag)) {
                    return new SettingsProfileBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_profile_info is invalid. Received: " + tag);
            case LAYOUT_SETTINGSPROFILEPROMISEDPAYMENT:
                if ("layout/settings_profile_promised_payment_0".equals(tag)) {
                    return new AccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_profile_promised_payment is invalid. Received: " + tag);
            // settings_profile_services: the sw600dp tag gives ProfileGridBinding and the default
            // tag gives ProfileListBinding2.
            case LAYOUT_SETTINGSPROFILESERVICES:
                if ("layout-sw600dp/settings_profile_services_0".equals(tag)) {
                    return new ProfileGridBinding(component, view);
                }
                if ("layout/settings_profile_services_0".equals(tag)) {
                    return new ProfileListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_profile_services is invalid. Received: " + tag);
            case LAYOUT_SETTINGSTIMEOUTPREFERENCE:
                if ("layout/settings_timeout_preference_0".equals(tag)) {
                    return new ClickableLabeledValueBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for settings_timeout_preference is invalid. Received: " + tag);
            case LAYOUT_SLIDERVIEW:
                if ("layout/slider_view_0".equals(tag)) {
                    return new SliderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for slider_view is invalid. Received: " + tag);
            case LAYOUT_SOCIALNETWORKITEM:
                if ("layout/social_network_item_0".equals(tag)) {
                    return new SocialNetworkItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for social_network_item is invalid. Received: " + tag);
            case LAYOUT_STUBITEM:
                if ("layout/stub_item_0".equals(tag)) {
                    return new FrameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for stub_item is invalid. Received: " + tag);
            case LAYOUT_SUBSCRIPTIONVODPROVIDERSLISTFRAGMENT:
                if ("layout/subscription_vod_providers_list_fragment_0".equals(tag)) {
                    return new CardsListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for subscription_vod_providers_list_fragment is invalid. Received: " + tag);
            // Index 100 is the last one in this method, because (100 - 1) / 50 = 1.
            case LAYOUT_USERBLOCKEDDIALOG:
                if ("layout/user_blocked_dialog_0".equals(tag)) {
                    return new BalanceBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for user_blocked_dialog is invalid. Received: " + tag);
            // Returns null for any index outside 51 to 100, in the same way as the first range
            // method.
            default:
                return null;
        }
    }

    /**
     * Handles indices 101 through 119, the ones left after two blocks of fifty. Every case here
     * uses a named constant and follows the same tag rules as the other two range methods.
     */
    private ViewDataBinding bindLayouts101To119(DataBindingComponent component, View view, int layoutId, Object tag) {
        switch (layoutId) {
            // 101 is the first index routed here: (101 - 1) / 50 = 2.
            case LAYOUT_USERMIGRATEDDIALOG:
                if ("layout/user_migrated_dialog_0".equals(tag)) {
                    return new MigratedDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for user_migrated_dialog is invalid. Received: " + tag);
            case LAYOUT_USERNEWDIALOG:
                if ("layout/user_new_dialog_0".equals(tag)) {
                    return new BalanceAccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for user_new_dialog is invalid. Received: " + tag);
            case LAYOUT_VODCATEGORYDROPDOWNITEM:
                if ("layout/vod_category_dropdown_item_0".equals(tag)) {
                    return new VodCategoryItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_category_dropdown_item is invalid. Received: " + tag);
            case LAYOUT_VODCATEGORYFRAGMENT:
                if ("layout/vod_category_fragment_0".equals(tag)) {
                    return new CategoryListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_category_fragment is invalid. Received: " + tag);
            case LAYOUT_VODDESCRIPTIONITEM:
                if ("layout/vod_description_item_0".equals(tag)) {
                    return new SubtitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_description_item is invalid. Received: " + tag);
            case LAYOUT_VODDETAILSEPISODEITEM:
                if ("layout/vod_details_episode_item_0".equals(tag)) {
                    return new EpisodeDownloadBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_episode_item is invalid. Received: " + tag);
            case LAYOUT_VODDETAILSEPISODESFRAGMENT:
                if ("layout/vod_details_episodes_fragment_0".equals(tag)) {
                    return new EpisodeListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_episodes_fragment is invalid. Received: " + tag);
            case LAYOUT_VODDETAILSEPISODESLISTSPACINGITEM:
                if ("layout/vod_details_episodes_list_spacing_item_0".equals(tag)) {
                    return new SpacerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_episodes_list_spacing_item is invalid. Received: " + tag);
            // vod_details_fragment is the only two-variant layout in this block. The default tag
            // gives VodDetailsBinding2 and the sw600dp tag gives VodDetailsBinding3.
            case LAYOUT_VODDETAILSFRAGMENT:
                if ("layout/vod_details_fragment_0".equals(tag)) {
                    return new VodDetailsBinding2(component, view);
                }
                if ("layout-sw600dp/vod_details_fragment_0".equals(tag)) {
                    return new VodDetailsBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_fragment is invalid. Received: " + tag);
            case LAYOUT_VODDETAILSINFOLAYOUT:
                if ("layout/vod_details_info_layout_0".equals(tag)) {
                    return new VodDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_info_layout is invalid. Received: " + tag);
            case LAYOUT_VODDETAILSPLAYERLAYOUT:
                if ("layout/vod_details_player_layout_0".equals(tag)) {
                    return new VodDetailsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_player_layout is invalid. Received: " + tag);
            case LAYOUT_VODDETAILSSEASONITEM:
                if ("layout/vod_details_season_item_0".equals(tag)) {
                    return new SeasonCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_details_season_item is invalid. Received: " + tag);
            case LAYOUT_VODFRAGMENT:
                if ("layout/vod_fragment_0".equals(tag)) {
                    return new ServiceListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_fragment is invalid. Received: " + tag);
            // vod_item, vod_item2 and vod_item3 are three separate layouts with indices 114, 115
            // and 116. Each accepts a single default-folder tag and builds its own class.
            case LAYOUT_VODITEM:
                if ("layout/vod_item_0".equals(tag)) {
                    return new VodPosterItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_item is invalid. Received: " + tag);
            case LAYOUT_VODITEM2:
                if ("layout/vod_item2_0".equals(tag)) {
                    return new PosterItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_item2 is invalid. Received: " + tag);
            case LAYOUT_VODITEM3:
                if ("layout/vod_item3_0".equals(tag)) {
                    return new VodItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_item3 is invalid. Received: " + tag);
            case LAYOUT_VODSERVICEITEM:
                if ("layout/vod_service_item_0".equals(tag)) {
                    return new CardItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_service_item is invalid. Received: " + tag);
            case LAYOUT_VODSERVICEITEM2:
                if ("layout/vod_service_item2_0".equals(tag)) {
                    return new ServiceItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_service_item2 is invalid. Received: " + tag);
            // Index 119 is the highest in the table: (119 - 1) / 50 = 2 brings it here.
            case LAYOUT_VODSUBSCRIPTIONDETAILSVIEW:
                if ("layout/vod_subscription_details_view_0".equals(tag)) {
                    return new VodProviderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for vod_subscription_details_view is invalid. Received: " + tag);
            // Returns null for any index without a case here, including 120 to 150, which the
            // dispatch formula would also send to this method.
            default:
                return null;
        }
    }

    /**
     * Main entry point for a single root view. It returns null when the resource id is not in the
     * table, and throws RuntimeException when the root of a mapped layout has no tag. It also lets
     * the range method's IllegalArgumentException propagate when the tag matches no variant.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that was never put in the static block yields 0 here.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only positive indices are dispatched. For 0, the view's tag is never read and the method
        // falls through to return null.
        if (localizedLayoutId > 0) {
            // The tag is read only for mapped layouts, so an untagged view of an unmapped layout
            // still gets null instead of an exception.
            Object tag = view.getTag();
            // Rejecting a null tag before dispatch means the range methods can compare against the
            // tag without their own null check.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Integer division splits indices into blocks of fifty: 1 to 50 gives 0, 51 to 100
            // gives 1, and 101 to 119 gives 2. For example, index 73 gives 72 / 50 = 1 and goes to
            // bindLayouts51To100. The formula and the ranges the three methods cover have to
            // change together.
            switch ((localizedLayoutId - 1) / 50) {
                case 0:
                    // Block 0 covers indices 1 to 50.
                    return bindLayouts1To50(component, view, localizedLayoutId, tag);
                case 1:
                    // Block 1 covers indices 51 to 100.
                    return bindLayouts51To100(component, view, localizedLayoutId, tag);
                case 2:
                    // Block 2 covers indices 101 and above, of which only 101 to 119 have cases.
                    return bindLayouts101To119(component, view, localizedLayoutId, tag);
            }
        }
        // Reached for unmapped ids, and after any dispatch switch that matches no block.
        return null;
    }

    /**
     * Variant that takes several root views. It never builds a binding: every path either returns
     * null or throws RuntimeException.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null without consulting the table.
        if (views != null && views.length != 0) {
            // The table lookup matches the single-view method, where 0 means the id is not mapped.
            int localizedLayoutId = layoutIds.get(layoutId);
            // Returns null for an unmapped id, and also for a mapped id whose first view has a
            // tag. Only views[0] is examined; the other views are never read.
            if (localizedLayoutId <= 0 || views[0].getTag() != null) {
                return null;
            }
            // Reached only for a mapped layout whose first view has no tag, and it uses the same
            // message as the single-view method.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Builds a new list on every call, holding newly constructed mapper instances, so no list or
     * mapper is shared between calls.
     */
    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        // The library's mapper from its baseAdapters package is written with its fully qualified
        // name because its simple name is the same as this class's name. It is the first element
        // of the list.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // SharedDataBinderMapper from app.resources2 is the second element, after the library
        // mapper.
        result.add(new SharedDataBinderMapper());
        // The caller receives a mutable ArrayList.
        return result;
    }
}
