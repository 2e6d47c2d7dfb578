/*
 * Shows one cached app as an interstitial or overlay screen. createView either restores or
 * randomly picks the theme, starburst background and layout, and packs these choices into the
 * impression parameters. buildView creates every child view hidden, lets the chosen PopupLayout
 * arrange them and starts an asynchronous AdCache fetch. The fetch callback picks an ad, reports
 * the impression at most once, wires the click handler and reveals the views, or closes the screen
 * when no ad is available. saveState stores the choices so a recreated screen keeps the same
 * design, the same ad and its impression flag.
 */
package com.appbrain.ads;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appbrain.AdOptions;
import com.appbrain.graphics.RoundedDrawables;
import com.appbrain.cache.EventSource;
import com.appbrain.core.Callback;
import com.appbrain.core.DensityUtil;
import com.appbrain.core.ImageLoader;
import com.appbrain.core.ImageSizer;
import com.appbrain.core.PlatformCompat;
import com.appbrain.core.RandomUtil;

/**
 * A screen used for the interstitials that show a single app.
 */
public class PopupAdView extends AppBrainScreen {

  /**
   * Argument key of the serialized interstitial options.
   */
  static final String IO_KEY = PopupAdView.class.getName() + ".io";
  /**
   * Argument key of a flag that is passed on to the impression parameters.
   */
  static final String WM_KEY = PopupAdView.class.getName() + ".wm";

  /**
   * layoutIndex selects one of these classes. createLayout instantiates it by reflection, so each
   * entry must implement PopupLayout and have an accessible no-argument constructor.
   */
  private static final Class<?>[] LAYOUTS = {InterstitialLayoutFactory.class, PlainAdLayout.class,
    ImageAdLayout.class};

  /**
   * When an aspect ratio is set, the height is derived from the measured width and the padding is
   * derived from inset as a percentage. For example, a width of 410 with ratio 2.05 gives a height
   * of 200, and an inset of 20 gives 82px horizontal and 40px vertical padding.
   */
  static final class AspectImageView extends ImageView {
    private float aspectRatio;
    private int inset;

    public AspectImageView(Context context) {
      super(context);
    }

    /**
     * Takes no argument and always sets 2.05; buildView calls it only for layouts that report a
     * starburst.
     */
    public final void setAspectRatio() {
      aspectRatio = 2.05f;
    }

    /**
     * Inset is a percentage of each dimension; it is set only when a starburst layout falls back
     * to the plain app image.
     */
    public final void setInset() {
      inset = 20;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // With no ratio set, the view measures itself normally and ignores inset.
      if (aspectRatio == 0) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
      }
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // The integer cast truncates, so the height is rounded down.
      int height = (int) (width / aspectRatio);
      setMeasuredDimension(width, height);
      int horizontalInset = width * inset / 100;
      int verticalInset = height * inset / 100;
      setPadding(horizontalInset, verticalInset, horizontalInset, verticalInset);
    }
  }

  /**
   * Holder for the child views: buildView fills it, the PopupLayout places them and the fetch
   * callback later changes their visibility and content. It is an inner class, so each instance
   * holds a reference to its PopupAdView.
   */
  public final class PopupViews {

    public ProgressBar progressBar;
    public TextView badge;
    public ImageView closeButton;
    public TextView title;
    public TextView label;
    public AspectImageView image;
    public TextView description;
    public TextView footer;
    public LinearLayout buttonRow;
    public TextView disclaimer;
  }

  private static final String PREFIX = PopupAdView.class.getName();
  /**
   * Bundle keys used by saveState and read back in createView; each key must match in both places.
   */
  private static final String IMPRESSION_COUNTED_KEY = PREFIX + ".ImpressionCounted";
  private static final String SELECTED_KEY = PREFIX + ".Selected";
  private static final String LIGHT_KEY = PREFIX + ".Light";
  private static final String STARBURST_KEY = PREFIX + ".Starburst";
  private static final String LAYOUT_KEY = PREFIX + ".Layout";

  /**
   * Set before the report is sent and saved across recreation, so rebuilding the view does not
   * report the same impression again.
   */
  boolean impressionCounted;
  boolean lightTheme;
  private boolean starburstEnabled;
  /**
   * -1 means no ad has been chosen yet. A restored value is reused only while it is still a valid
   * position in the fetched ads.
   */
  int selectedIndex;
  private int layoutIndex;
  /**
   * Impression query string built once in createView; the callback appends it to the cache token
   * to form the impression and click key.
   */
  String params;

  /**
   * Stays null unless the options carry a valid ad id, and is passed to the cache fetch as given.
   */
  private Integer adIndex;
  private String analyticsString;

  public PopupAdView(Host host) {
    super(host);
  }

  @Override
  protected final View createView(Bundle args, Bundle savedState) {
    InterstitialOptions options = (InterstitialOptions) args.getSerializable(IO_KEY);

    // A fresh start picks every design choice anew; a restored one reuses the saved choices so the
    // screen looks the same after recreation.
    if (savedState == null) {
      impressionCounted = false;
      selectedIndex = -1;
      AdOptions.Theme theme = options == null ? null : options.getTheme();
      // LIGHT maps to true, DARK to false, and any other theme, including none, to a random
      // choice.
      lightTheme = theme == AdOptions.Theme.LIGHT
          ? true : theme == AdOptions.Theme.DARK
              ? false : RandomUtil.randomBoolean();
      // The starburst background is only ever drawn in full-screen mode; the overlay never uses
      // it.
      starburstEnabled = isFullScreen() && RandomUtil.randomBoolean();
      layoutIndex = RandomUtil.randomInt(LAYOUTS.length);
    } else {
      impressionCounted = savedState.getBoolean(IMPRESSION_COUNTED_KEY);
      selectedIndex = savedState.getInt(SELECTED_KEY);
      lightTheme = savedState.getBoolean(LIGHT_KEY);
      starburstEnabled = savedState.getBoolean(STARBURST_KEY);
      layoutIndex = savedState.getInt(LAYOUT_KEY);
    }
    // The design number packs the theme into bit 0, layoutIndex into bits 4-7, starburst into bit
    // 12 and non-full-screen into bit 16. For example, a light theme with layout 2 and starburst
    // in full screen gives 1 + 32 + 4096 = 4129.
    analyticsString = options.getAnalyticsString();

    // The chosen design is packed into a single number.
    ImpressionUrl.ImpressionUrlBuilder ipUrlBuilder = new ImpressionUrl.ImpressionUrlBuilder()
        .setType("single_app")
        .setDesign(((lightTheme ? 1 : 0) + ((layoutIndex & 0xf) << 4) + ((starburstEnabled ? 1 : 0) << 12)
            + ((isFullScreen() ? 0 : 1) << 16)))
        .setSmart(options.isSmart()).setWm(args.getBoolean(WM_KEY));
    // The ad index and the encoded analytics string are added to the parameters only when a valid
    // ad id is present.
    if (options.getValidAdId() != null) {
      adIndex = options.getValidAdId().getIndex();
      ipUrlBuilder.setAdIndex(adIndex);
      ipUrlBuilder.setAnalytics(ImpressionUrl.encode(options.getAnalyticsString()));
    }
    params = ipUrlBuilder.toString();
    return buildView();
  }

  @Override
  protected final View getOverlayView() {
    // Builds a fresh view from the current state, which also starts another cache fetch;
    // impressionCounted keeps that fetch from reporting twice.
    return buildView();
  }

  @Override
  protected final boolean canWait() {
    return true;
  }

  @Override
  protected final String getName() {
    return "app_popup";
  }

  @Override
  protected final void saveState(Bundle bundle) {
    // Saves exactly the five values that createView restores when savedState is not null.
    bundle.putBoolean(IMPRESSION_COUNTED_KEY, impressionCounted);
    bundle.putInt(SELECTED_KEY, selectedIndex);
    bundle.putBoolean(LIGHT_KEY, lightTheme);
    bundle.putBoolean(STARBURST_KEY, starburstEnabled);
    bundle.putInt(LAYOUT_KEY, layoutIndex);
  }

  /**
   * Builds the whole view using the layout data.
   */
  private View buildView() {
    final Context context = getContext();
    final Configuration config = context.getResources().getConfiguration();
    final String lang = config.locale.getLanguage();
    final boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    final int textColor = lightTheme ? Color.BLACK : Color.WHITE;
    // createLayout returns null when reflection fails; the layout is used below without a null
    // check.
    final PopupLayout layout = createLayout();
    final PopupViews views = new PopupViews();

    final OnClickListener closeListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        close();
      }
    };
    // The progress bar is the only content visible at first; the other views start as GONE and are
    // shown in the fetch callback once an ad arrives.
    views.progressBar = new ProgressBar(context);
    views.badge = new TextView(context);
    views.badge.setVisibility(View.GONE);
    PlatformCompat.getInstance().setBackground(views.badge,
        RoundedDrawables.create(0xFFE22F2F, DensityUtil.toPxRounded(4)));
    views.badge.setTextColor(Color.WHITE);
    views.badge.setText(LocalizedStrings.getString(15, lang).toUpperCase());
    views.badge.setTextSize(14);
    views.badge.setPadding(DensityUtil.toPxRounded(8), DensityUtil.toPxRounded(4),
        DensityUtil.toPxRounded(8), DensityUtil.toPxRounded(4));
    views.badge.setTypeface(views.badge.getTypeface(), Typeface.BOLD);

    views.closeButton = new ImageView(context);
    views.closeButton.setImageDrawable(buildCloseButton());
    views.closeButton.setOnClickListener(closeListener);

    views.title = new TextView(context);
    views.title.setVisibility(View.GONE);
    views.title.setTypeface(views.title.getTypeface(), Typeface.BOLD);
    views.title.setTextColor(textColor);
    views.title.setTextSize(18);
    views.title.setText(LocalizedStrings.getString(21, lang));

    views.label = new TextView(context);
    views.label.setVisibility(View.GONE);
    views.label.setTextColor(textColor);
    views.label.setTextSize(14);
    views.label.setText(String.format("%s:", LocalizedStrings.getString(22, lang)));
    if (Build.VERSION.SDK_INT >= 16) {
      views.label.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    views.image = new AspectImageView(context);
    views.image.setVisibility(View.GONE);
    // The fixed wide aspect ratio applies only to starburst layouts; other layouts let the
    // PopupLayout size the image.
    if (layout.hasStarburst()) {
      views.image.setAspectRatio();
    }
    views.description = new TextView(context);
    views.description.setVisibility(View.GONE);
    views.description.setTypeface(views.description.getTypeface(), Typeface.BOLD);
    views.description.setTextColor(textColor);
    views.description.setTextSize(14);

    views.footer = new TextView(context);
    views.footer.setVisibility(View.GONE);
    views.footer.setTextColor(textColor);
    views.footer.setTextSize(14);
    if (Build.VERSION.SDK_INT >= 16) {
      views.footer.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    // The install button is not kept in PopupViews. The callback reaches it as child 0 of
    // buttonRow, so it must be added to the row first.
    TextView installButton = new TextView(context);
    installButton.setGravity(Gravity.CENTER);
    installButton.setTextColor(Color.WHITE);
    installButton.setTypeface(installButton.getTypeface(), Typeface.BOLD);
    installButton.setTextSize(14);
    installButton.setText(LocalizedStrings.getString(23, lang));
    installButton.setCompoundDrawablePadding(DensityUtil.toPxRounded(16));
    PlatformCompat.getInstance().setBackground(installButton,
        RoundedDrawables.create(0xFF80AF3F, DensityUtil.toPxRounded(4)));
    Drawable logo = BannerRenderers.createLogoDrawable(Color.WHITE, null);
    logo.setBounds(0, 0, DensityUtil.toPxRounded(28), DensityUtil.toPxRounded(28));
    installButton.setCompoundDrawables(logo, null, null, null);
    installButton.setPadding(DensityUtil.toPxRounded(16), DensityUtil.toPxRounded(10),
        DensityUtil.toPxRounded(16), DensityUtil.toPxRounded(10));

    TextView closeButton = new TextView(context);
    closeButton.setOnClickListener(closeListener);
    closeButton.setGravity(Gravity.CENTER);

    closeButton.setTextColor(Color.WHITE);
    closeButton.setTypeface(closeButton.getTypeface(), Typeface.BOLD);
    closeButton.setTextSize(14);
    closeButton.setText(LocalizedStrings.getString(19, lang));
    PlatformCompat.getInstance().setBackground(closeButton,
        RoundedDrawables.create(0xFF807F80, DensityUtil.toPxRounded(4)));
    closeButton.setPadding(DensityUtil.toPxRounded(16), DensityUtil.toPxRounded(10),
        DensityUtil.toPxRounded(16), DensityUtil.toPxRounded(10));

    views.buttonRow = new LinearLayout(context);
    views.buttonRow.setVisibility(View.GONE);
    views.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    // Both buttons get weight 1, so they split the row width equally whatever their text length.
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT, 1);
    views.buttonRow.addView(installButton, lp1);
    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT, 1);
    lp2.leftMargin = DensityUtil.toPxRounded(4);
    views.buttonRow.addView(closeButton, lp2);

    views.disclaimer = new TextView(context);
    views.disclaimer.setVisibility(View.GONE);
    // The disclaimer uses the theme text color with alpha 0x70, so it appears dimmer than the
    // other text.
    views.disclaimer.setTextColor(ColorStateList.valueOf(textColor).withAlpha(0x70));
    views.disclaimer.setTextSize(11);
    views.disclaimer.setText(LocalizedStrings.getString(20, lang));

    // The orientation is read only when the view is built, so a different orientation needs a
    // rebuild to switch between the landscape and portrait arrangements.
    ViewGroup container = isLandscape ? layout.createLandscapeLayout(context, views)
        : layout.createPortraitLayout(context, views);
    container.setBackgroundColor(lightTheme ? Color.WHITE : 0xFF333333);

    // LayoutTransition exists from API 11; on those devices the views revealed by the callback
    // animate in instead of popping.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
      enableLayoutAnimations(container);
    }
    // The fetch is asynchronous; the callback fills the views created above, which are captured as
    // final locals.
    AdCache.getInstance().fetch(EventSource.SINGLE_APP_INTERSTITIAL, adIndex, analyticsString,
        new Callback<AdCache.CachedAds>() {

          @Override
          public void accept(final AdCache.CachedAds ads) {
            final boolean hasStarburst = layout.hasStarburst();
            // A null result means there are no cached ads at all, so the screen closes instead of
            // spinning forever.
            if (ads == null) {
              close();
              return;
            }
            // A restored index is reused only if it still fits this list. Otherwise the cache
            // picks an index, and a negative pick means nothing can be shown.
            if (selectedIndex < 0 || selectedIndex >= ads.size()) {
              selectedIndex = ads.pickIndex();
            }
            if (selectedIndex < 0) {
              // No ad could be shown. Close this view.
              close();
              return;
            }
            final AdItem item = ads.getAd(selectedIndex);
            // The same key identifies both the impression report and the click for this ad and
            // design.
            final String key = ads.getToken() + params;
            if (!impressionCounted) {
              impressionCounted = true;
              ImpressionUrl.reportImpression(key);
            }

            // A click opens the ad through ClickHandler, stores a click event when the ad tracks
            // clicks, dispatches AD_CLICKED for this screen's id and then closes the screen.
            final OnClickListener clickListener = new OnClickListener() {
              @Override
              public void onClick(View v) {
                ClickHandler.ClickData cd = new ClickHandler.ClickData(item.trackClicks, item.id, key,
                    item.packageName, item.priority);
                ClickHandler.handleClick(getActivity(), item.clickUrl, cd);
                if (item.trackClicks) {
                  EventSender.getInstance().storeEvent(item.id, key, item.packageName);
                }
                InterstitialEvents.dispatchEvent(getId(), InterstitialEvents.Event.AD_CLICKED);
                close();
              }
            };
            views.badge.setVisibility(View.VISIBLE);
            views.badge.setOnClickListener(clickListener);
            views.progressBar.setVisibility(View.GONE);

            views.title.setVisibility(View.VISIBLE);
            views.label.setVisibility(View.VISIBLE);
            String imageUrl;
            // Starburst layouts prefer the wide banner image. Without one, the regular image is
            // fitted inside a tinted background with a 20% inset; all other layouts crop the
            // regular image.
            if (hasStarburst) {
              if (TextUtils.isEmpty(item.bannerUrl)) {
                imageUrl = item.imageUrl;
                views.image.setScaleType(ScaleType.FIT_CENTER);
                int inColor = lightTheme ? 0x22000000 : 0x88000000;
                views.image.setBackgroundColor(inColor);
                views.image.setInset();
              } else {
                imageUrl = item.bannerUrl;
                views.image.setScaleType(ScaleType.CENTER_CROP);
              }
            } else {
              imageUrl = item.imageUrl;
              views.image.setScaleType(ScaleType.CENTER_CROP);
            }
            views.image.setVisibility(View.VISIBLE);
            views.image.setOnClickListener(clickListener);
            // Fixed layout dimensions request an image the size of the larger side. Otherwise the
            // request is two thirds of the shorter screen side, for example 720 on a 1080x1920
            // screen.
            int width = views.image.getLayoutParams().width;
            int height = views.image.getLayoutParams().height;
            int size;
            if (width > 0 && height > 0) {
              size = Math.max(width, height);
            } else {
              Point screen = PlatformCompat.getInstance().getScreenSize(views.image.getContext());
              size = Math.min(screen.x, screen.y) * 2 / 3;
            }
            ImageLoader.getInstance().load(views.image,
                ImageSizer.getSizedUrl(imageUrl, size, ImageSizer.Dimension.SIZE));

            // The ad's title fills the description view and the ad's description fills the footer,
            // so the field names and view names do not line up.
            views.description.setText(item.title);
            views.description.setVisibility(View.VISIBLE);
            views.description.setOnClickListener(clickListener);
            views.footer.setText(item.description);
            views.footer.setVisibility(View.VISIBLE);
            views.footer.setOnClickListener(clickListener);
            views.buttonRow.setVisibility(View.VISIBLE);
            // Only the install button gets the ad click listener; the close button keeps
            // closeListener.
            views.buttonRow.getChildAt(0).setOnClickListener(clickListener);
            views.disclaimer.setVisibility(View.VISIBLE);
          }
        });
    // Only full-screen mode wraps the container with decorate and paints the full background
    // behind it.
    if (isFullScreen()) {
      View decorated = decorate(container);
      PlatformCompat.getInstance().setBackground(decorated, buildBackground());
      return decorated;
    }
    return container;
  }

  /**
   * Builds the popup background.
   */
  private Drawable buildBackground() {
    // The bitmap is 256px plus a fifth of each screen side, for example 472x640 on a 1080x1920
    // screen, and is then scaled by BitmapDrawable as the background.
    if (starburstEnabled) {
      Point screen = PlatformCompat.getInstance().getScreenSize(getContext());
      final int cellSize = 256;
      Bitmap background = Bitmap.createBitmap(cellSize + screen.x / 5, cellSize + screen.y / 5,
          Bitmap.Config.ARGB_8888);
      background.eraseColor(0xFFFFCC00);
      Canvas canvas = new Canvas(background);
      // The arc bounds are twice the bitmap size and centered on it, so wedges drawn from the
      // center reach past every corner.
      RectF bounds =
          new RectF(-background.getWidth() * 0.5f, -background.getHeight() * 0.5f,
              background.getWidth() * 1.5f, background.getHeight() * 1.5f);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(0xFFFDF5C2);
      // i runs from 0 to 348 in steps of 12, giving 30 pale wedges of 6 degrees each with yellow
      // 6-degree gaps between them.
      for (int i = 0; i < 360; i += 12) {
        canvas.drawArc(bounds, i, 6f, true, paint);
      }
      return new BitmapDrawable(getContext().getResources(), background);
    } else {
      // Without a starburst, the screen behind the popup is dimmed with a translucent black.
      return new ColorDrawable(0xAA000000);
    }
  }

  /**
   * Creates the close button drawable.
   */
  private Drawable buildCloseButton() {
    // Colors depend on the theme: a grey circle with a white cross on light, a white circle with a
    // black cross on dark, and darker circles while pressed.
    int bgColor = lightTheme ? 0xFFB9B8B8 : 0xffffffff;
    int pressedColor = lightTheme ? 0xFF5C5B5B : 0xff888888;
    int crossColor = lightTheme ? 0xffffffff : 0xff000000;
    StateListDrawable ret = new StateListDrawable();
    // StateListDrawable uses the first matching entry, so the pressed state must come before the
    // empty state set, which matches every state.
    ret.addState(new int[] {android.R.attr.state_pressed}, createCloseIcon(pressedColor, crossColor));
    ret.addState(new int[] {}, createCloseIcon(bgColor, crossColor));
    return ret;
  }

  private Drawable createCloseIcon(final int bgColor, final int crossColor) {
    final Paint linePaint = new Paint();
    linePaint.setColor(crossColor);
    linePaint.setStrokeWidth(DensityUtil.toPxRounded(1.5f));
    linePaint.setAntiAlias(true);
    ShapeDrawable ret = new ShapeDrawable(new OvalShape()) {
      @Override
      protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        super.onDraw(shape, canvas, paint);
        // The cross spans the middle 40% of the circle; for a 52px wide shape, x1 is 15 and x2 is
        // 37.
        int x1 = (int) (shape.getWidth() * 0.3f);
        int x2 = (int) shape.getWidth() - x1;
        int y1 = (int) (shape.getHeight() * 0.3f);
        int y2 = (int) shape.getHeight() - y1;
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        canvas.drawLine(x1, y2, x2, y1, linePaint);
      }
    };
    ret.getPaint().setColor(bgColor);
    ret.setIntrinsicWidth(DensityUtil.toPxRounded(26));
    ret.setIntrinsicHeight(DensityUtil.toPxRounded(26));
    return ret;
  }

  /**
   * Creates a layout.
   */
  private PopupLayout createLayout() {
    try {
      // newInstance needs an accessible no-argument constructor, and layoutIndex must be a valid
      // position in LAYOUTS; a restored index is not rechecked.
      return (PopupLayout) LAYOUTS[layoutIndex].newInstance();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // Reached only after a reflection failure has been printed; callers receive null.
    return null;
  }

  @TargetApi(11)
  private static void enableLayoutAnimations(ViewGroup container) {
    LayoutTransition lt = new LayoutTransition();
    lt.setDuration(200);
    lt.setStartDelay(LayoutTransition.APPEARING, 0);
    lt.setStartDelay(LayoutTransition.DISAPPEARING, 0);
    lt.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0);
    lt.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
    container.setLayoutTransition(lt);
  }

  /**
   * Implementations arrange the shared PopupViews into a container for each orientation.
   * hasStarburst decides both the image aspect ratio and which image URL the callback loads.
   */
  public interface PopupLayout {
    ViewGroup createPortraitLayout(Context context, PopupViews views);

    ViewGroup createLandscapeLayout(Context context, PopupViews views);

    boolean hasStarburst();
  }

}
