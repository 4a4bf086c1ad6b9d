/*
 * Static view helpers that set visibility, margins, layout rules, tints, typefaces and formatted
 * text, attach RecyclerView adapters, layout managers and dividers, and load remote images with
 * Picasso. Most image loaders share one pattern. They first show a placeholder drawable at
 * FIT_CENTER with padding. They build the URL by appending the given path to the configured image
 * base URL, then load it through one of two Picasso instances. ImageLoadCallback then strips the
 * padding and sets the final scale type, but only on success. The helpers hold no state apart from
 * two pixel constants.
 */
package tv.privara.aca.app.mobile;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.databinding.layouts.App;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dramevan.NBNTV.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;
import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;

import java.util.Date;
import java.util.List;

import kotlin.Unit;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.app.mobile.ui.UiHelpersKt;
import tv.privara.aca.app.mobile.ui.download.DownloadControl;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.TimeHelper;
import tv.privara.aca.commonui.widget.CheckableImageView;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;

public class ImageBindings {

  /**
   * The paddings are resolved to pixels once, when the class is first loaded, and surround
   * placeholders until an image arrives.
   */
  private static final int DEFAULT_PLACEHOLDER_PADDING = CommonUtils.getPixelSize(R.dimen.default_placeholder_padding);
  private static final int CHANNEL_PLACEHOLDER_PADDING = CommonUtils.getPixelSize(R.dimen.channel_placeholder_padding);

  public static int toVisibilityFlag(boolean visible) {
    return visible ? View.VISIBLE : View.INVISIBLE;
  }

  /**
   * Unlike toVisibilityFlag, a hidden view gives up its layout space (GONE).
   */
  public static int toVisibility(boolean visible) {
    return visible ? View.VISIBLE : View.GONE;
  }

  /**
   * Shows a playback time given in milliseconds, as the player reports it, e.g. 125000 as "02:05".
   */
  public static void setTime(TextView textView, long millis) {
    // Integer division drops the leftover milliseconds, so 125999 shows the same as 125000.
    textView.setText(FormatUtils.formatDuration((int) (millis / 1000)));
  }

  public static me.tatarka.bindingcollectionadapter.ItemViewArg wrapAdapter(me.tatarka.bindingcollectionadapter.ItemView itemBind) {
    // Wraps a single item layout as an ItemViewArg; the overload below does the same for a
    // selector that chooses a layout per item.
    return me.tatarka.bindingcollectionadapter.ItemViewArg.of(itemBind);
  }

  public static me.tatarka.bindingcollectionadapter.ItemViewArg wrapAdapter(me.tatarka.bindingcollectionadapter.ItemViewSelector<?> itemBind) {
    return me.tatarka.bindingcollectionadapter.ItemViewArg.of(itemBind);
  }

  /** String Formatting */
  public static String formatDate(Date date) {
    // A null date gives an empty string instead of reaching the formatter.
    return date != null ? TimeHelper.timeFormat().format(date) : "";
  }

  public static void setBottomMargin(View view, float margin) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // Only margin-capable params take the value, rounded to whole pixels (12.6 becomes 13). The
    // params are set back either way, which requests a new layout.
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = Math.round(margin);
    }
    view.setLayoutParams(layoutParams);
  }

  public static void setAppBarOffset(View view, int offset) {
    // The cast requires the view's parent to be an AppBarLayout; params of any other type throw
    // ClassCastException.
    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) view.getLayoutParams();
    params.setScrollFlags(offset);
  }

  public static void setVerticallyCentered(View view, boolean value) {
    // Requires a RelativeLayout parent, because the params are cast to
    // RelativeLayout.LayoutParams.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (value) {
      params.addRule(RelativeLayout.CENTER_VERTICAL);
    } else {
      params.removeRule(RelativeLayout.CENTER_VERTICAL);
    }
  }

  public static void setStubImage(ImageView imageView, String url) {
    imageView.setImageResource(UiHelpersKt.getCreditCardIcon(url));
  }

  public static void loadImage(ImageView imageView, String url, boolean offline) {
    if (offline) {
      Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_common_tv_placeholder);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      int padding = DEFAULT_PLACEHOLDER_PADDING;
      imageView.setPadding(padding, padding, padding, padding);
      // A null url keeps the placeholder without making a Picasso request.
      if (url != null) {
        String fullUrl = App.getCommonConfig().getImageBaseUrl() + url;
        RequestCreator cr = App.getPicasso().load(fullUrl);
        cr.placeholder(placeholder);
        // On success the callback clears the placeholder padding and switches the view to
        // CENTER_CROP.
        cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.CENTER_CROP));
      } else {
        imageView.setImageDrawable(placeholder);
      }
    }
  }

  public static void loadVodPoster(ImageView imageView, VODItemModel item) {
    Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_vod_blur_placeholder);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    int padding = DEFAULT_PLACEHOLDER_PADDING;
    imageView.setPadding(padding, padding, padding, padding);
    String url = item == null ? null : item.getPoster();
    String fullUrl = App.getCommonConfig().getImageBaseUrl() + url;
    RequestCreator cr = App.getPicassoOffline().load(fullUrl);
    cr.placeholder(placeholder);

    // Only items without a wide poster are blurred, and a null item is never blurred.
    if (item != null && !item.hasWidePoster()) {
      cr.transform(new BlurTransformation(imageView));
    }

    cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.CENTER_CROP));
  }

  public static void setDuration(TextView textView, long duration) {
    // The milliseconds are cut down to whole seconds before formatting, so 90500 is formatted as
    // 90 seconds.
    String durationOutput = FormatUtils.formatDuration((int) (duration / 1000));
    textView.setText(durationOutput);
  }

  public static void setButtonDrawable(AppCompatImageButton button, Drawable drawable) {
    button.setImageDrawable(drawable);
  }

  public static void setTint(AppCompatImageView view, int color) {
    ColorStateList colorStateList = ColorStateList.valueOf(color);
    // The wrapper is put back on the view so that the tinted drawable, not the original, is the
    // one drawn.
    Drawable drawable = DrawableCompat.wrap(view.getDrawable());
    try {
      DrawableCompat.setTintList(drawable, colorStateList);
      view.setImageDrawable(drawable);
    } catch (NullPointerException ignored) {
      // nullable drawable
      Logger.logError(Logger.UI, "Can't set tinting");
    }
  }

  public static void setIconWithTint(AppCompatImageView view, int drawableId, int color) {
    // The resource is set first because setTint tints whatever drawable the view holds at that
    // moment.
    view.setImageResource(drawableId);
    setTint(view, color);
  }

  public static void setIconDrawable(AppCompatImageView view, Drawable drawable) {
    view.setImageDrawable(drawable);
  }

  public static void setSeekBarTouchable(AppCompatSeekBar seekBar, boolean touchable) {
    // A listener that returns true consumes every touch, so the user cannot drag the thumb; null
    // restores normal touch handling. Setting progress from code works in both cases.
    seekBar.setOnTouchListener(touchable ? null : (v, event) -> true);
  }

  /////////////////////RecyclerView Bindings//////////////////////
  public static <T>
  void bindRecyclerView(RecyclerView recyclerView,
                        me.tatarka.bindingcollectionadapter.ItemViewArg<T> customAdapter,
                        List<T> viewModels,
                        BindingRecyclerViewAdapterFactory clickHandler,
                        BindingRecyclerViewAdapter.ItemIds<T> itemCallback,
                        BindingRecyclerViewAdapter.ViewHolderFactory emptyView) {
    // Hands all arguments to the library's setAdapter unchanged and in the same order.
    me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setAdapter(recyclerView, customAdapter, viewModels, clickHandler, itemCallback, emptyView);
  }

  public static void setLayoutManager(RecyclerView recyclerView, me.tatarka.bindingcollectionadapter.LayoutManagers.LayoutManagerFactory layoutFactory) {
    // Installs whatever layout manager the factory builds for this RecyclerView.
    recyclerView.setLayoutManager(layoutFactory.create(recyclerView));
  }

  public static void setDividerDecoration(RecyclerView recyclerView, boolean visible) {
    // The loop walks backwards so that removing an entry does not shift the indices still to
    // visit. Every existing divider is removed, so binding again never stacks a second one.
    for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
      if (recyclerView.getItemDecorationAt(i) instanceof DividerItemDecoration) {
        recyclerView.removeItemDecorationAt(i);
      }
    }
    if (visible) {
      // Adds at most one vertical divider, drawn with the theme's default list divider.
      DividerItemDecoration decoration;
      decoration = new DividerItemDecoration(recyclerView.getContext(),
          DividerItemDecoration.VERTICAL);
      recyclerView.addItemDecoration(decoration);
    }
  }

  ////////////////////////////////////////////////////////////////
  public static void bindTabsToPager(TabLayout tabLayout, ViewPager viewPager) {
    // Tabs are then built from the pager adapter's page titles and stay in step with page
    // selection.
    tabLayout.setupWithViewPager(viewPager);
  }

  public static void setCheckedState(CheckableImageView checkableView, boolean checked) {
    checkableView.setChecked(checked);
  }

  public static void setDownloadStateHandler(DownloadViewControlButton button, DownloadControl detailsViewModel) {
    // Forwards each state the button reports to the view model. The lambda returns Unit.INSTANCE
    // because the callback is a Kotlin function type.
    button.setStateHandlerCallback((self, state) -> {
      detailsViewModel.onUserStateChanged(state);
      return Unit.INSTANCE;
    });
  }

  public static void setDownloadState(DownloadViewControlButton button, DownloadViewControlButton.State state) {
    button.setState(state);
  }

  public static void setLeftMargin(View view, float margin) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = Math.round(margin);
    }
    view.setLayoutParams(layoutParams);
  }

  public static void setVisibleOrGone(View view, boolean visible) {
    view.setVisibility(visible ? View.GONE : View.VISIBLE);
  }

  public static void loadCategoryStub(ImageView imageView, final String url) {
    // The url must be non-null because equals is called on it; the "stub_all" marker leaves the
    // view untouched.
    if (url.equals("stub_all")) {
      return;
    }
    // The "stub_favorites" marker selects the favourite icon as placeholder, and any other value
    // uses the category stub.
    boolean isFavorites = url.equals("stub_favorites");
    Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(),
        isFavorites ? R.drawable.ic_favorite_normal_vector : R.drawable.ic_channel_category_stub);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    String fullURL = App.getCommonConfig().getImageBaseUrl() + url;
    RequestCreator cr = App.getPicasso().load(fullURL);
    cr.placeholder(placeholder);
    // FIT_CENTER is kept after loading, so category icons are scaled to fit rather than cropped.
    cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.FIT_CENTER));
  }

  public static void setImageResourceId(AppCompatImageView imageView, int id) {
    imageView.setImageResource(id);
  }

  public static void setVisibleOrInvisible(View view, boolean visible) {
    view.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
  }

  public static void loadChannelLogo(ImageView imageView, String channelLogo) {
    Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_common_tv_placeholder);
    // No scale type is set up front and the callback gets null, so the view keeps its layout's
    // scale type; only the padding is cleared on success.
    int padding = CHANNEL_PLACEHOLDER_PADDING;
    imageView.setPadding(padding, padding, padding, padding);
    String fullURL = App.getCommonConfig().getImageBaseUrl() + channelLogo;
    RequestCreator cr = App.getPicasso().load(fullURL);
    // Picasso decodes to the logo size and crops to fill it, while onlyScaleDown leaves images
    // already smaller than that size unenlarged.
    cr.resize(CommonUtils.getDimensionPixelSize2(R.dimen.channel_logo_width),
        CommonUtils.getDimensionPixelSize2(R.dimen.channel_logo_height));
    cr.centerCrop();
    cr.onlyScaleDown();

    // noFade shows the logo at once instead of fading it in over the placeholder.
    cr.noFade();
    cr.placeholder(placeholder);
    cr.into(imageView, new ImageLoadCallback(imageView, null));
  }

  public static void setScrollingBehavior(View view, boolean visible) {
    // Replaces the params entirely with MATCH_PARENT in both directions, so any earlier margins or
    // gravity on this view are dropped.
    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // ScrollingViewBehavior lays the view out below an AppBarLayout in the same CoordinatorLayout;
    // null removes that link.
    layoutParams.setBehavior(visible ? new AppBarLayout.ScrollingViewBehavior() : null);
    view.setLayoutParams(layoutParams);
  }

  public static void loadPosterImage(ImageView imageView, String poster) {
    Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_common_tv_placeholder);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    int padding = DEFAULT_PLACEHOLDER_PADDING;
    imageView.setPadding(padding, padding, padding, padding);
    // With no poster the placeholder is set directly, so the padding and FIT_CENTER stay in place.
    if (poster != null) {
      String fullURL = App.getCommonConfig().getImageBaseUrl() + poster;
      RequestCreator cr = App.getPicassoOffline().load(fullURL);
      cr.placeholder(placeholder);
      cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.CENTER_CROP));
    } else {
      imageView.setImageDrawable(placeholder);
    }
  }

  public static void loadPosterThumbnail(ImageView imageView, String poster) {
    Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_common_tv_placeholder);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    int padding = DEFAULT_PLACEHOLDER_PADDING;
    imageView.setPadding(padding, padding, padding, padding);
    if (poster != null) {
      String fullURL = App.getCommonConfig().getImageBaseUrl() + poster;
      // Unlike loadPosterImage, thumbnails use the regular Picasso instance and skip the fade-in.
      RequestCreator cr = App.getPicasso().load(fullURL);
      cr.noFade();
      cr.placeholder(placeholder);
      cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.CENTER_CROP));
    } else {
      imageView.setImageDrawable(placeholder);
    }
  }

  public static void loadCenteredPoster(ImageView imageView, String poster) {
    // No placeholder or padding is applied here before the request.
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    String fullURL = App.getCommonConfig().getImageBaseUrl() + poster;
    RequestCreator cr = App.getPicassoOffline().load(fullURL);
    cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.CENTER_CROP));
  }

  public static void loadVodPlaceholder(ImageView imageView, String file) {
    Drawable placeholder = AppCompatResources.getDrawable(imageView.getContext(), R.drawable.ic_vod_placeholder);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    int padding = DEFAULT_PLACEHOLDER_PADDING;
    imageView.setPadding(padding, padding, padding, padding);
    String fullURL = App.getCommonConfig().getImageBaseUrl() + file;
    RequestCreator cr = App.getPicasso().load(fullURL);
    cr.placeholder(placeholder);
    cr.into(imageView, new ImageLoadCallback(imageView, ImageView.ScaleType.CENTER_CROP));
  }

  /**
   * Compact rows show no program image.
   */
  public static void loadProgramImage(ImageView imageView, String url, boolean shown) {
    if (shown) {
      // Shown rows reuse loadPosterThumbnail with its placeholder and padding. Hidden rows only
      // clear the drawable and leave any padding as it was.
      loadPosterThumbnail(imageView, url);
    } else {
      imageView.setImageDrawable(null);
    }
  }

  /**
   * Programs that can be recorded are set in bold.
   */
  public static void setRecordingStyle(TextView textView, boolean recording) {
    // The new typeface is derived from the current one, so the font family is kept and only the
    // weight changes.
    textView.setTypeface(android.graphics.Typeface.create(textView.getTypeface(), recording ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL));
  }

  /**
   * Sets the view's height, in pixels.
   */
  public static void applyDimension(View view, float height) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    // The view must already have layout params; the height is rounded to whole pixels.
    layoutParams.height = Math.round(height);
    view.setLayoutParams(layoutParams);
  }

  public static void setScrollEnabled(RecyclerView recyclerView, boolean enabled) {
    // With nested scrolling off, this list no longer passes its scrolling on to a parent such as a
    // CoordinatorLayout.
    recyclerView.setNestedScrollingEnabled(enabled);
  }

  /**
   * Ends a successful load by removing the placeholder padding and, when a scale type was given,
   * switching to it. Null keeps the current scale type, and a failed load changes nothing on the
   * view.
   */
  private static final class ImageLoadCallback implements Callback {

    private ImageView target;
    private ImageView.ScaleType scaleType;

    ImageLoadCallback(ImageView target, ImageView.ScaleType scaleType) {
      this.target = target;
      this.scaleType = scaleType;
    }

    @Override
    public void onError(Exception e) {
      // do nothing
    }

    @Override
    public void onSuccess() {
      target.setPadding(0, 0, 0, 0);
      if (scaleType != null) {
        target.setScaleType(scaleType);
      }
    }
  }
}
