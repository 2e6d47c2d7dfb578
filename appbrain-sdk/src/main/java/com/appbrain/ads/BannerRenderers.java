/*
 * Builds Android banner ad views in code from a size, a color palette and either ad content or a
 * text message. Ad renderers (Renderer subclasses, chosen by index through rendererFor and
 * pickRandomIndex, plus tallCardRenderer) turn a ContentSpec into a view with an icon, title,
 * subtitle and a button or logo that opens the ad. Text factories (BannerFactory, exposed as
 * textStyles and cardStyle) turn a TextSpec into a message with a button, then wrap it with
 * wrapExpandable so a tap on the content expands the button. Every builder first calls fitScale on
 * its spec to get a DpScaler that maps a fixed design size onto the real pixel size, then derives
 * all margins, text sizes and drawable sizes from it. Shared helpers build the logo and arrow
 * shapes, darkened colors and layered backgrounds.
 */
package com.appbrain.ads;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.animation.ViewSizeAnimator;
import com.appbrain.core.Callback;
import com.appbrain.core.DensityUtil;
import com.appbrain.core.ImageLoader;
import com.appbrain.core.PlatformCompat;
import com.appbrain.core.RandomUtil;
import com.appbrain.core.AutoFitTextView;
import com.appbrain.graphics.BorderDrawables;
import com.appbrain.graphics.ShadowGradientDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contains the various factories to create the different types of banners.
 */
public final class BannerRenderers {
    /**
     * Predefined list of color palettes to use.
     */
    public static final ColorScheme[] palettes = new ColorScheme[] {
            new ColorScheme(-12303292, -15658735, -1118482, -12207149, -12736838, -1, -1, -10967038),
            new ColorScheme(-1, -1118482, -13421773, -12207149, -12736838, -1, -1, -10967038),
            new ColorScheme(-2565928, -2565928, -13421773, -10967038, -10967038, -1, -1, -10967038),
            new ColorScheme(-13224394, -13224394, -1, -16738603, -16738603, 0, -1, -37373),
            new ColorScheme(-16738603, -16738603, -1, -2796288, -2796288, -1, -1, -10967038),
            new ColorScheme(-1, -1, -16777216, -10967038, -10967038, -1, -1, -37373),
            new ColorScheme(-34304, -2135038, -1, -2031540, -2031540, -1, -1, -13824),
            new ColorScheme(-5869824, -4223184, -1, -22016, -22016, -1, -1, -12173),
            new ColorScheme(-5895168, -4244944, -1, -60672, -60672, -1, -1, -4105646),
            new ColorScheme(-16744682, -14314952, -1, -15897058, -15897058, -1, -1, -13049514),
            new ColorScheme(-15252318, -13876104, -1, -16308633, -16308633, -1, -1, -10057779),
            new ColorScheme(-12384921, -10868616, -1, -9695070, -9695070, -1, -1, -6004531),
            new ColorScheme(-1710619, -3618873, -12435134, -1, -1, -1, -12435134, -3223858),
            new ColorScheme(-1, -1, -12435134, -856091, -856091, -4609383, -12435134, -1645868),
    };

    /**
     * Predefined list of text-based styles to use.
     */
    public static final BannerFactory[] textStyles = new BannerFactory[] {
            new ThemedRenderer(Typeface.DEFAULT, 1f / 3f, 1f, 1f),
            new ThemedRenderer(Typeface.SERIF, 0.3f, 0.5f, 1.5f),
            new ChipRenderer(),
            new CompactRenderer(),
    };

    /**
     * Text-based style for tall banners.
     */
    public static final BannerFactory cardStyle = new CardRenderer();

    /**
     * Indices to exclude during random choice.
     */
    private static final int[] excludedIndices = new int[] {3};

    /**
     * Renderer for tall banners.
     */
    public static final Renderer tallCardRenderer = new TallCardRenderer();

    /**
     * Returns true if this index should be excluded in the random choice.
     */
    public static boolean isExcluded(int index) {
        // binarySearch only finds matches in a sorted array, so excludedIndices must stay in
        // ascending order; with the current single entry, only index 3 returns true.
        if (Arrays.binarySearch(excludedIndices, index) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Picks a random index value for rendererFor.
     */
    public static int pickRandomIndex(boolean withSpecial) {
        // The candidates are the four indices rendererFor accepts, 0 to 3. The loop bound must
        // stay in step with that switch, or a picked index would reach its IllegalStateException.
        List<Integer> allowed = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            // With withSpecial true every index is kept, giving {0,1,2,3}. Otherwise excluded
            // indices are dropped, giving {0,1,2}, so the image-only renderer at index 3 is picked
            // only when specials are requested.
            if (withSpecial || !isExcluded(i)) {
                allowed.add(i);
            }
        }
        // RandomUtil.randomInt gets the list size, and its result is used as a position in the
        // list rather than as a renderer index. The list is never empty because index 0 is not in
        // excludedIndices.
        return allowed.get(RandomUtil.randomInt(allowed.size()));
    }

    /**
     * Contains all the things to show in a banner ad.
     */
    public static final class AdContent {
        /**
         * Used as the main text line by createAdImage and TallCardRenderer.
         */
        public final String title;
        public final String subtitle;
        /**
         * Loaded into the app icon ImageView through ImageLoader by createAdImage and
         * TallCardRenderer.
         */
        public final String imageUrl;
        /**
         * Attached only to the element that opens the ad (button, logo or loaded image); the
         * surrounding content areas get toggle listeners instead.
         */
        public final View.OnClickListener onClick;

        public AdContent(String title, String subtitle, String imageUrl,
                View.OnClickListener onClick) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
            this.onClick = onClick;
        }
    }

    /**
     * Size and color of the area where this banner is placed in.
     */
    public static abstract class BannerSpec {
        /**
         * Width and height are in pixels: fitScale divides them by design sizes converted from dp,
         * and the renderers compare them with scaled pixel values.
         */
        public final int width;
        public final int height;
        /**
         * The text factories, PlainBannerRenderer and TallCardRenderer read their colors from
         * here; GradientBannerRenderer and ArrowBannerRenderer build a fresh default ColorScheme
         * instead.
         */
        public final ColorScheme palette;

        protected BannerSpec(int width, int height, ColorScheme palette) {
            this.width = width;
            this.height = height;
            this.palette = palette;
        }

        /**
         * Computes a scale factor that can be used to scale the design dimension
         * of (designWidth, designHeight) into this banner spec's actual dimension of width x height.
         *
         * @param designWidth The width in dp of the design
         * @param designHeight The height in dp of the design
         * @return The scaler
         */
        public final DpScaler fitScale(int designWidth, int designHeight) {
            // Taking the smaller ratio keeps the whole design inside the spec on both axes.
            // Example: if 320 dp converts to 640 px and 50 dp to 100 px, a 960x100 px spec gives
            // min(1.5, 1.0) = 1.0, so the height sets the scale.
            float scale = Math.min(width / DensityUtil.toPx(designWidth),
                    height / DensityUtil.toPx(designHeight));
            // Fall back to a scale of 1 when the spec has no size.
            if (scale == 0) {
                scale = 1f;
            }
            return new DpScaler(scale);
        }
    }

    /**
     * Input for Renderer.render: the size and palette plus the ad content and a label string.
     * ImageOnlyRenderer uses the label as its image source.
     */
    public static final class ContentSpec extends BannerSpec {
        public final AdContent content;
        public final String label;

        /**
         * The parameter order is content, label, palette, width, height, which differs from the
         * super constructor's width, height, palette. Because the constructor is protected and the
         * class is final, only code in this package can create instances.
         */
        protected ContentSpec(AdContent content, String label, ColorScheme palette, int width,
                int height) {
            super(width, height, palette);
            this.content = content;
            this.label = label;
        }
    }

    /**
     * Base class for the ad renderers returned by rendererFor and held in tallCardRenderer. Each
     * render call builds a fresh view tree from the spec, so one instance can serve many banners.
     */
    public static abstract class Renderer {
        /**
         * PlainBannerRenderer and TallCardRenderer pass true here; the others use the no-argument
         * constructor and keep false.
         */
        private final boolean fullWidth;

        protected Renderer() {
            this(false);
        }

        protected Renderer(boolean fullWidth) {
            this.fullWidth = fullWidth;
        }

        /**
         * Returns the full-width flag given at construction.
         */
        final boolean isFullWidth() {
            return fullWidth;
        }

        /**
         * Every implementation here derives its sizes from spec.fitScale, so the spec's width and
         * height must be set before rendering.
         */
        protected abstract View render(Context context, ContentSpec spec);
    }

    /**
     * Spec for text-only banners: a title, and a button text with its click listener.
     */
    public static final class TextSpec extends BannerSpec {
        /**
         * Shown as the message text in the row or at the top by every BannerFactory.
         */
        public final String title;
        /**
         * Used as the button caption through styleButtonText, not as a separate paragraph.
         */
        public final String body;
        /**
         * styleButtonText attaches this to both the body and the button TextViews.
         */
        public final View.OnClickListener onClick;

        public TextSpec(String title, String body, ColorScheme palette, int width, int height,
                View.OnClickListener onClick) {
            super(width, height, palette);
            this.title = title;
            this.body = body;
            this.onClick = onClick;
        }
    }

    /**
     * Contains a figure for scaling values defined in dp.
     */
    public static final class DpScaler {
        /**
         * The multiplier produced by fitScale; a value of 1 applies design dp values unchanged.
         */
        private float scale;

        public DpScaler(float scale) {
            this.scale = scale;
        }

        /**
         * Returns a scaled dp number with no pixel conversion. Callers pass it to setTextSize,
         * which by default reads the value as sp.
         */
        public final float scaleFloat(float value) {
            return value * scale;
        }

        /**
         * Scales first, then converts the dp value to pixels as a float. It is used for corner
         * radii and arc offsets, where fractional pixels matter.
         */
        public final float scaleToPx(float value) {
            return DensityUtil.toPx(value * scale);
        }

        /**
         * Like scaleToPx but rounded to whole pixels, for view sizes, margins and paddings.
         * Example: with a scale of 0.5, scaleInt(8) converts 4 dp.
         */
        public final int scaleInt(float value) {
            return DensityUtil.toPxRounded(value * scale);
        }
    }

    /**
     * Contains a palette to use for determining the colors of various areas within the banner.
     * Colors are in the format of android.graphics.Color.
     */
    public static final class ColorScheme {
        /**
         * The color to use for the top of the background gradient of the banner.
         */
        public int topColor;

        /**
         * The color to use for the bottom of the background gradient of the banner.
         */
        public int bottomColor;

        /**
         * The color to use for the text on the banner.
         */
        public int textColor;

        /**
         * The fill color of the curved shape that CompactRenderer draws over its gradient. The
         * no-argument constructor does not assign it, so there it stays at Java's default of 0.
         */
        public int shadowColor;

        /**
         * Passed as the second color to BorderDrawables.border; the ad renderers also darken it to
         * get the third color.
         */
        public int accentColor;

        /**
         * The third border color for the text-banner buttons.
         */
        public int linkColor;

        /**
         * The first border color for every button; ChipRenderer also strokes its chevrons with it.
         */
        public int strokeColor;

        /**
         * Fills the logo and arrow drawables and colors button captions.
         */
        public int iconColor;

        /**
         * The default neutral color palette.
         */
        public ColorScheme() {
            // GradientBannerRenderer and ArrowBannerRenderer use this default scheme regardless of
            // the spec's palette.
            topColor = -14474461;
            bottomColor = -13421773;
            textColor = -1;
            strokeColor = -14653729;
            accentColor = -14653729;
            linkColor = -14257944;
            iconColor = -1;
        }

        /**
         * The parameter order differs from the field order: strokeColor comes before accentColor,
         * linkColor and iconColor, and shadowColor is last. Every entry in palettes follows this
         * constructor order.
         */
        public ColorScheme(int topColor, int bottomColor, int textColor, int strokeColor,
                int accentColor, int linkColor, int iconColor, int shadowColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
            this.textColor = textColor;
            this.strokeColor = strokeColor;
            this.accentColor = accentColor;
            this.linkColor = linkColor;
            this.iconColor = iconColor;
            this.shadowColor = shadowColor;
        }
    }

    /**
     * A factory that can create a banner for a spec.
     */
    public interface BannerFactory {
        /**
         * Every factory in this class returns the RelativeLayout built by wrapExpandable, not its
         * inner layout.
         */
        public abstract View create(Context context, TextSpec spec);
    }

    /**
     * Creates an {@link Renderer} for the style at the given index of the internal list.
     */
    public static Renderer rendererFor(int i) {
        // The accepted range 0 to 3 matches pickRandomIndex. Each call returns a new instance.
        switch (i) {
            case 0:
                return new GradientBannerRenderer();
            case 1:
                return new ArrowBannerRenderer();
            case 2:
                return new PlainBannerRenderer();
            case 3:
                return new ImageOnlyRenderer();
            // Any other index, including negative ones, throws rather than falling back to a
            // default style.
            default:
                throw new IllegalStateException(
                        "Invalid index for SingleAppBannerRenderer: " + i);
        }
    }

    /**
     * Creates the play-button logo drawable.
     * The intrinsic size is 44x44 dp, scaled when a scaler is given.
     */
    static ShapeDrawable createLogoDrawable(int color, final DpScaler scaler) {
        // The coordinates lie in an 88-unit square. PathShape with a standard size of 88x88 scales
        // them to the drawable's bounds, so only the intrinsic size set below decides the
        // drawable's default size.
        Path iconPath = new Path();
        RectF b = new RectF();
        iconPath.moveTo(0, 24);
        b.set(22, 2, 66, 46);
        iconPath.arcTo(b, 180, 180);
        iconPath.moveTo(88, 24);
        b.set(78, 78, 88, 88);
        iconPath.arcTo(b, 0, 90);
        b.set(0, 78, 10, 88);
        iconPath.arcTo(b, 90, 90);
        iconPath.lineTo(0, 24);
        iconPath.close();
        // A second contour: an arc swept with a negative angle, the opposite direction to the
        // first arc, placed inside the outer outline.
        b.set(30, 10, 58, 38);
        iconPath.arcTo(b, 0, -180);
        iconPath.close();
        // A closed triangle with corners at (32,40) and (32,73) and its tip at (61,56.5), the
        // vertical midpoint of the other two corners.
        iconPath.moveTo(32, 40);
        iconPath.lineTo(32, 73);
        iconPath.lineTo(61, 56.5f);
        iconPath.close();
        ShapeDrawable logo = new ShapeDrawable(new PathShape(iconPath, 88, 88));
        // A null scaler gives a plain 44 dp; otherwise the size is 44 dp times the scaler's
        // factor, rounded to pixels.
        if (scaler == null) {
            logo.setIntrinsicHeight(DensityUtil.toPxRounded(44));

            logo.setIntrinsicWidth(DensityUtil.toPxRounded(44));
        } else {
            logo.setIntrinsicHeight(scaler.scaleInt(44));

            logo.setIntrinsicWidth(scaler.scaleInt(44));
        }
        logo.getPaint().setColor(color);
        return logo;
    }

    /**
     * Wraps the layout into a full-size RelativeLayout that expands the button when clicked.
     */
    private static RelativeLayout wrapExpandable(LinearLayout layout, TextView bodyView,
            TextView buttonView) {
        // The wrapper is returned in place of layout, and layout becomes its child. Callers must
        // add the wrapper to their hierarchy, because layout already has a parent.
        RelativeLayout rlayout = new RelativeLayout(layout.getContext());
        rlayout.addView(layout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The animator is bound to the wrapper, not to the inner layout. Setting this listener
        // replaces any click listener set on layout before.
        ViewSizeAnimator vsa = new ViewSizeAnimator(rlayout);
        layout.setOnClickListener(
                new ButtonExpandListener(buttonView, bodyView, rlayout, vsa));
        return rlayout;
    }

    /**
     * Applies the common text settings of a banner button.
     */
    private static void styleButtonText(TextView textView, TextSpec spec) {
        // Callers set their own text size and padding after this call, and CardRenderer then
        // raises the button's line limit to 3, so the call order matters.
        textView.setMaxLines(2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(spec.palette.iconColor);
        textView.setText(spec.body);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Both the body and the button views open the ad, while taps on the surrounding layout go
        // to the expand listener.
        textView.setOnClickListener(spec.onClick);
    }

    /**
     * Creates the gradient background with the arrow drawable on top of it.
     */
    private static Drawable createCardBackground(int width, DpScaler scaler, ColorScheme palette) {
        // All arrow metrics are scaled dp values. midY is negated, so that point sits above the
        // top edge: with a scale of 1 and 7 dp converting to 14 px, midY is -14. midX is half the
        // given pixel width.
        int strokeWidth = scaler.scaleInt(40);
        int midX = width / 2;
        int midY = -scaler.scaleInt(7);
        int startY = scaler.scaleInt(40);
        int gap = scaler.scaleInt(33);
        CardArrowDrawable arrowDrawable =
                new CardArrowDrawable(palette, strokeWidth, startY, midX, midY, width, gap);
        // The gradient is listed first in the LayerDrawable, so the arrow is painted over it.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] {palette.topColor, palette.bottomColor});
        return new LayerDrawable(new Drawable[] {background, arrowDrawable});
    }

    /**
     * Returns the color with each RGB component reduced to two thirds, fully opaque.
     */
    private static int darken(int color) {
        // Each channel is masked out, multiplied by 2 and divided by 3 in place, then masked again
        // so bits that the division pushes into the lower channel are cut off. Example: 0x00903060
        // becomes 0xFF602040 (0x90 to 0x60, 0x30 to 0x20, 0x60 to 0x40). The input alpha is
        // discarded, and the largest product, 0x1FE0000, fits in an int.
        return 0xff000000 | ((color & 0xff0000) * 2 / 3 & 0xff0000)
                | ((color & 0xff00) * 2 / 3 & 0xff00)
                | ((color & 0xff) * 2 / 3 & 0xff);
    }

    /**
     * This renderer renders just an image, which opens the ad when clicked once it is loaded.
     */
    private static final class ImageOnlyRenderer extends Renderer {

        @Override
        public final View render(Context context, final ContentSpec spec) {
            // No layout params are set, so the caller decides the view's size.
            final ImageView imageView = new ImageView(context);

            // Here the image source is the spec's label, not content.imageUrl.
            ImageLoader.getInstance().loadWithCallback(imageView, spec.label, new Callback() {
                @Override
                public void accept(Object obj) {
                    // The listener is attached only in the loader callback, so taps before the
                    // image arrives do nothing. The callback's argument is not inspected.
                    imageView.setOnClickListener(spec.content.onClick);
                }
            });

            return imageView;
        }
    }

    /**
     * Ignores spec.palette and uses the default scheme plus fixed gradient colors.
     */
    private static final class GradientBannerRenderer extends Renderer {
        @Override
        public final View render(Context context, ContentSpec spec) {
            DpScaler scaler;
            ColorScheme palette;

            // A 320x50 dp design, the same as the other wide ad banners.
            scaler = spec.fitScale(320, 50);
            palette = new ColorScheme();
            int buttonWidth = scaler.scaleInt(50);
            int margin = scaler.scaleInt(12);
            ShapeDrawable logoDrawable = createLogoDrawable(palette.iconColor, scaler);

            ShapeDrawable buttonGradient = new ShapeDrawable(new RectShape());
            // The factory runs whenever the shape is resized, so the gradient always spans the
            // current height. The stops at 0, 2%, 4%, 80% and 100% give a narrow band in the top
            // 4%, a flat run to 80%, then a return to the opening color at the bottom.
            buttonGradient.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int colors[] = new int[] {-10908144, -6372760, -8343745, -8343745,
                            -10908144, };
                    float positions[] = new float[] {0, 0.02f, 0.04f, 0.8f, 1};
                    return new LinearGradient(0, 0, 0, height, colors, positions,
                            Shader.TileMode.CLAMP);
                }
            });
            Drawable imageBackground = BorderDrawables.wrap(buttonGradient);
            ShapeDrawable background = new ShapeDrawable(new RectShape());
            // The whole banner uses the same stop layout as the button, with its own colors.
            background.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int colors[] = new int[] {-14408668, -10000280, -12763586, -12763586,
                            -14408668, };
                    float positions[] = new float[] {0, 0.02f, 0.04f, 0.8f, 1};
                    return new LinearGradient(0, 0, 0, height, colors, positions,
                            Shader.TileMode.CLAMP);
                }
            });
            // The margin is passed as iconPadding, and a buttonMargin of 0 lets the button fill
            // the full banner height; the text uses regular sizes in bold.
            return createAdImage(context, spec, scaler, palette, logoDrawable, imageBackground,
                    buttonWidth, margin, 0, false, true, background);
        }
    }

    private static final class ArrowBannerRenderer extends Renderer {
        @Override
        public final View render(Context context, ContentSpec spec) {
            // A buttonMargin of 4 dp makes createAdImage give the button a wrap-content height
            // inset from the edges. Compact text sizes and bold are used, with a download arrow
            // instead of the logo.
            DpScaler scaler = spec.fitScale(320, 50);
            ColorScheme palette = new ColorScheme();
            int buttonWidth = scaler.scaleInt(50);
            int iconPadding = scaler.scaleInt(4);
            int buttonMargin = scaler.scaleInt(4);
            // The border uses the default palette's stroke and accent colors, with the darkened
            // accent as the third color and no corner radius.
            return createAdImage(context, spec, scaler, palette,
                    createDownloadArrowDrawable(palette.iconColor, scaler),
                    BorderDrawables.border(
                            palette.strokeColor,
                            palette.accentColor,
                            darken(palette.accentColor),
                            scaler.scaleInt(1),
                            0),
                    buttonWidth, iconPadding, buttonMargin, true, true,
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {palette.topColor, palette.bottomColor}));
        }
    }

    private static final class PlainBannerRenderer extends Renderer {
        /**
         * Passes true for the full-width flag. Unlike the gradient and arrow renderers, it takes
         * its colors from spec.palette.
         */
        public PlainBannerRenderer() {
            super(true);
        }

        @Override
        public final View render(Context context, ContentSpec spec) {
            DpScaler scaler = spec.fitScale(320, 50);
            ColorScheme palette = spec.palette;
            // A 60 dp button, wider than the 50 dp of the other two, with non-compact,
            // regular-weight text and no button margin.
            int buttonWidth = scaler.scaleInt(60);
            int margin = scaler.scaleInt(12);

            return createAdImage(context, spec, scaler, palette,
                    createLogoDrawable(palette.iconColor, scaler),
                    BorderDrawables.border(
                            palette.strokeColor,
                            palette.accentColor,
                            darken(palette.accentColor),
                            scaler.scaleInt(1),
                            0),
                    buttonWidth, margin, 0, false, false,
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[] {palette.topColor, palette.bottomColor}));
        }
    }

    /**
     * Creates a layout that contains the app icon, title and subtitle on the left and a button
     * of buttonWidth on the right.
     */
    private static View createAdImage(Context context, ContentSpec spec, DpScaler scaler,
            ColorScheme palette, Drawable icon, Drawable imageBackground, int buttonWidth,
            int iconPadding, int buttonMargin, boolean compact, boolean boldText,
            Drawable background) {

        // All sizes follow the 320x50 design. bannerHeight is the design height scaled and only
        // sets the button icon's height.
        int imageBorder = scaler.scaleInt(4);
        int imageMargin = scaler.scaleInt(8);
        int bannerHeight = scaler.scaleInt(50);
        int imageSize = scaler.scaleInt(42);

        ImageView appImageView = new ImageView(context);
        ImageLoader.getInstance().load(appImageView, spec.content.imageUrl);
        // A fixed square icon, vertically centered; its right margin separates it from the text
        // column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = imageMargin;

        // This view shows content.title, and descTextView below shows content.subtitle.
        AutoFitTextView subtitleTextView = new AutoFitTextView(context);

        subtitleTextView.setMaxLines(1);

        if (boldText) {
            subtitleTextView.setTypeface(subtitleTextView.getTypeface(), Typeface.BOLD);
        }
        subtitleTextView.setText(spec.content.title);
        // Compact mode shrinks the first line from 16 to 13 and the second from 13 to 10, and lets
        // the second line wrap to two lines.
        subtitleTextView.setTextSize(scaler.scaleFloat(compact ? 13 : 16));
        subtitleTextView.setTextColor(palette.textColor);

        AutoFitTextView descTextView = new AutoFitTextView(context);

        descTextView.setMaxLines(compact ? 2 : 1);
        descTextView.setText(spec.content.subtitle);
        descTextView.setTextSize(scaler.scaleFloat(compact ? 10 : 13));
        descTextView.setTextColor(palette.textColor);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(subtitleTextView);
        textLayout.addView(descTextView);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(imageBorder, imageBorder, imageBorder, imageBorder);
        layout.addView(appImageView, params);
        layout.addView(textLayout, textParams);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // A right margin of buttonWidth pixels keeps the text column clear of the strip where the
        // button is aligned on the right.
        layoutParams.rightMargin = buttonWidth;

        // Example: ArrowBannerRenderer passes a 50 dp width and a 4 dp margin, so the icon is 42
        // dp wide and 42 dp tall (50 - 2*4) before scaling. With a margin of 0 the icon takes the
        // full button width and banner height.
        int iconWidth = buttonWidth - 2 * buttonMargin;
        int iconHeight = bannerHeight - 2 * buttonMargin;

        // The button caption is looked up by the language code of the device's configured locale.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        TextView buttonLabel = new TextView(context);
        buttonLabel.setText(LocalizedStrings.getString(23, language));
        buttonLabel.setTextSize(scaler.scaleFloat(16));
        buttonLabel.setTextColor(palette.iconColor);
        buttonLabel.setMaxLines(1);
        // The caption starts hidden. It goes to LabelToggleListener together with an animator on
        // the button layout, so taps on the content area drive its display and the button's
        // resizing.
        buttonLabel.setVisibility(View.GONE);
        buttonLabel.setPadding(scaler.scaleInt(16), 0, scaler.scaleInt(8), 0);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(icon);
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.addView(buttonLabel);
        buttonLayout.addView(imageView);
        ViewSizeAnimator vsa = new ViewSizeAnimator(buttonLayout);
        layout.setOnClickListener(new LabelToggleListener(buttonLabel, vsa));
        // Only the button opens the ad; taps elsewhere on the content go to the label toggle.
        buttonLayout.setOnClickListener(spec.content.onClick);

        PlatformCompat.getInstance().setBackground(buttonLayout, imageBackground);
        // With a margin, the button wraps its content and is vertically centered; without one, it
        // stretches to the banner's full height.
        int buttonHeight = buttonMargin > 0
                ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.leftMargin = buttonMargin;
        buttonParams.rightMargin = buttonMargin;
        RelativeLayout rlayout = new RelativeLayout(context);
        // The content is added before the button, so the button draws on top wherever they
        // overlap.
        PlatformCompat.getInstance().setBackground(rlayout, background);
        rlayout.addView(layout, layoutParams);
        rlayout.addView(buttonLayout, buttonParams);
        return rlayout;
    }

    /**
     * Creates a downward arrow drawable with an intrinsic size of 48x48 dp (scaled).
     */
    private static ShapeDrawable createDownloadArrowDrawable(int color, DpScaler scaler) {
        // An arrow outline in a 38-unit square: the shaft runs from y 7 to 19, then the head
        // widens from x 9 to 29 and meets at a tip at (19,30). Unlike createLogoDrawable, this
        // method calls the scaler directly, so it must not be null.
        Path arrowPath = new Path();
        arrowPath.moveTo(14, 7);
        arrowPath.lineTo(23, 7);
        arrowPath.lineTo(23, 19);
        arrowPath.lineTo(29, 19);
        arrowPath.lineTo(19, 30);
        arrowPath.lineTo(9, 19);
        arrowPath.lineTo(14, 19);
        arrowPath.close();
        ShapeDrawable logoDrawable = new ShapeDrawable(new PathShape(arrowPath, 38, 38));
        logoDrawable.setIntrinsicHeight(scaler.scaleInt(48));
        logoDrawable.setIntrinsicWidth(scaler.scaleInt(48));
        logoDrawable.getPaint().setColor(color);
        return logoDrawable;
    }

    /**
     * Makes a click on the container animate the margins of the logo view.
     */
    private static void setupMarginToggle(View logoView, View container) {
        // The cast needs logoView to already be attached with MarginLayoutParams. TallCardRenderer
        // adds it to its FrameLayout first; before that, getLayoutParams returns null.
        ViewGroup.MarginLayoutParams logoParams =
                (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        // The margins are captured once, at setup, and handed to MarginToggleListener; later
        // changes to the params are not seen here.
        int lm = logoParams.leftMargin;
        int rm = logoParams.rightMargin;
        int tm = logoParams.topMargin;
        int bm = logoParams.bottomMargin;
        ViewSizeAnimator vsa = new ViewSizeAnimator(null);
        container.setOnClickListener(
                new MarginToggleListener(logoView, vsa, lm, tm, rm, bm));
    }

    /**
     * A two-column text banner whose typeface, column split, corner radius and border width are
     * fixed per instance; textStyles holds two configurations of it.
     */
    private static final class ThemedRenderer implements BannerFactory {
        private final Typeface typeface;
        /**
         * The share of the row given to the button; the text column gets 1 - weight. Example: 1/3
         * gives the text two thirds, and 0.3 gives 0.7 to the text and 0.3 to the button.
         */
        private final float weight;
        /**
         * The corner radius in dp, scaled to float pixels for the button border.
         */
        private final float radius;
        /**
         * The border thickness in dp, scaled and rounded to whole pixels.
         */
        private final float strokeWidth;

        private ThemedRenderer(Typeface typeface, float weight, float radius, float strokeWidth) {
            this.typeface = typeface;
            this.weight = weight;
            this.radius = radius;
            this.strokeWidth = strokeWidth;
        }

        @Override
        public final View create(Context context, TextSpec spec) {
            DpScaler scaler = spec.fitScale(320, 50);
            int border = scaler.scaleInt(4);
            int padding = scaler.scaleInt(8);
            AutoFitTextView textView = new AutoFitTextView(context);
            textView.setMaxLines(2);
            textView.setText(spec.title);
            textView.setTypeface(typeface);
            textView.setTextSize(scaler.scaleFloat(13));
            textView.setTextColor(spec.palette.textColor);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // A width of 0 with a weight lets LinearLayout split the row by the weights alone.
            LinearLayout.LayoutParams textViewParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            textViewParams.weight = 1 - weight;
            textViewParams.leftMargin = padding;
            textViewParams.rightMargin = padding;

            AutoFitTextView bodyView = new AutoFitTextView(context);
            TextView buttonView = new TextView(context);
            // Both views get identical styling, but only bodyView is placed in the row; buttonView
            // goes straight to wrapExpandable.
            styleText(bodyView, spec, scaler, border);
            styleText(buttonView, spec, scaler, border);

            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            // Caps the button at 70 dp (scaled) in tall banners; otherwise it fills the row
            // height. Example: if 70 dp scales to 140 px, a 200 px tall spec gets a 140 px button.
            if (spec.height > scaler.scaleInt(70)) {
                buttonParams.height = scaler.scaleInt(70);
            }
            buttonParams.weight = weight;
            buttonParams.rightMargin = border;
            buttonParams.gravity = Gravity.CENTER_VERTICAL;

            GradientDrawable background = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {spec.palette.topColor, spec.palette.bottomColor});

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            PlatformCompat.getInstance().setBackground(layout, background);
            layout.addView(textView, textViewParams);
            layout.addView(bodyView, buttonParams);
            // Only vertical padding is set here; horizontal spacing comes from the children's
            // margins.
            layout.setPadding(0, border, 0, border);
            return wrapExpandable(layout, bodyView, buttonView);
        }

        private void styleText(
                TextView textView, TextSpec spec, DpScaler scaler, int padding) {
            // The padding passed in is the row's border value, so button text sits that far inside
            // its outline.
            Drawable border = BorderDrawables.border(
                    spec.palette.strokeColor,
                    spec.palette.accentColor,
                    spec.palette.linkColor,
                    scaler.scaleInt(strokeWidth),
                    scaler.scaleToPx(radius));
            PlatformCompat.getInstance().setBackground(textView, border);
            styleButtonText(textView, spec);
            textView.setTextSize(scaler.scaleFloat(13));
            textView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * A text banner with chevron strokes at both sides: the serif message takes two thirds of the
     * row (weight 2) and the button one third (weight 1).
     */
    private static final class ChipRenderer implements BannerFactory {
        @Override
        public View create(Context context, final TextSpec spec) {
            DpScaler scaler = spec.fitScale(320, 50);
            int innerBorder = scaler.scaleInt(4);
            final int tipXIndent = scaler.scaleInt(10);
            final int y = spec.height / 2; // Half height
            final int strokeWidth = scaler.scaleInt(16);
            // distance exceeds y by twice the stroke width, so both arms run past the top and
            // bottom edges. Example: a height of 100 px and a 32 px stroke give y = 50 and
            // distance = 114, so the arms end at y -64 and 164.
            final int distance = spec.height / 2 + strokeWidth * 2;
            AutoFitTextView textView = new AutoFitTextView(context);
            textView.setMaxLines(2);
            textView.setText(spec.title);
            textView.setTextSize(scaler.scaleFloat(13));
            textView.setTextColor(spec.palette.textColor);
            textView.setTypeface(Typeface.SERIF);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams textViewParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            textViewParams.weight = 2;
            // The text and button margins add the stroke width to the tip indent, so neither
            // overlaps the chevrons.
            textViewParams.leftMargin = tipXIndent + strokeWidth;
            textViewParams.rightMargin = innerBorder;

            AutoFitTextView bodyView = new AutoFitTextView(context);
            TextView buttonView = new TextView(context);
            styleText(bodyView, spec, scaler, innerBorder);
            styleText(buttonView, spec, scaler, innerBorder);
            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.weight = 1;
            buttonParams.gravity = Gravity.CENTER_VERTICAL;
            buttonParams.rightMargin = tipXIndent + strokeWidth;
            // The path is built once from spec.height rather than from the drawable's bounds, so
            // it assumes the view will be as tall as the spec.
            Drawable tipDrawable = new Drawable() {
                private final Path path = new Path();
                private final Path offsetPath = new Path();
                private final Paint paint = new Paint();
                {
                    paint.setColor(spec.palette.strokeColor);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStrokeJoin(Paint.Join.MITER);
                    paint.setStyle(Paint.Style.STROKE);
                    // A chevron pointing right, with its tip tipXIndent from the left edge and its
                    // arms running off to the left.
                    path.moveTo(tipXIndent - distance, y - distance);
                    path.lineTo(tipXIndent, y);
                    path.lineTo(tipXIndent - distance, y + distance);
                }

                @Override
                protected void onBoundsChange(Rect bounds) {
                    super.onBoundsChange(bounds);
                    // The second copy is the same chevron shifted right by the bounds width, so
                    // its tip lies tipXIndent beyond the right edge. offsetPath stays empty until
                    // bounds are first set.
                    path.offset(bounds.width(), 0, offsetPath);
                }

                @Override
                public void draw(Canvas canvas) {
                    canvas.drawPath(path, paint);
                    canvas.drawPath(offsetPath, paint);
                }

                // Alpha and color filters are ignored; the strokes always use the paint's color as
                // set at construction.
                @Override
                public void setAlpha(int alpha) {
                }

                @Override
                public void setColorFilter(ColorFilter cf) {
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.UNKNOWN;
                }
            };

            GradientDrawable background = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {spec.palette.topColor, spec.palette.bottomColor});

            // The gradient is listed first, so the chevrons are painted on top.
            LayerDrawable stackedDrawable =
                    new LayerDrawable(new Drawable[] {background, tipDrawable});

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            PlatformCompat.getInstance().setBackground(layout, stackedDrawable);
            layout.setPadding(0, innerBorder, 0, innerBorder);
            layout.addView(textView, textViewParams);
            layout.addView(bodyView, buttonParams);
            return wrapExpandable(layout, bodyView, buttonView);
        }

        private static void styleText(
                TextView textView, TextSpec spec, DpScaler scaler, int padding) {
            float radius = scaler.scaleToPx(0.5f);
            int shadowLength = scaler.scaleInt(4);
            // The padding grows by the shadow length to match the inset applied to the background
            // below, so text keeps its spacing from the visible outline.
            padding += shadowLength;
            Drawable strokeDrawable = BorderDrawables.border(
                    spec.palette.strokeColor,
                    spec.palette.accentColor,
                    spec.palette.linkColor,
                    scaler.scaleInt(1.4f),
                    radius);

            PaintDrawable p = new PaintDrawable();
            // An OUTER blur paints only outside the shape's edge, producing a soft shadow around
            // the border. The InsetDrawable then shrinks the layers by shadowLength on each side,
            // leaving room for that shadow inside the view's bounds.
            p.getPaint().setMaskFilter(
                    new BlurMaskFilter(shadowLength, BlurMaskFilter.Blur.OUTER));
            p.getPaint().setColor(0x80000000); // Half-transparent black.

            Drawable border = new LayerDrawable(new Drawable[] {p, strokeDrawable});
            Drawable insetBorder = new InsetDrawable(border, shadowLength);

            PlatformCompat.getInstance().setBackground(textView, insetBorder);
            styleButtonText(textView, spec);
            textView.setTextSize(scaler.scaleFloat(13));
            textView.setPadding(padding, padding, padding, padding);
            // A minimum height of 40 dp (scaled), so short captions still give a full-size chip.
            textView.setMinHeight(scaler.scaleInt(40));
        }
    }

    /**
     * A vertical text banner: a one-line centered message above a centered button, on a gradient
     * with a curved shape drawn over it.
     */
    private static final class CompactRenderer implements BannerFactory {

        @Override
        public final View create(Context context, final TextSpec spec) {
            final DpScaler scaler = spec.fitScale(320, 50);
            int textPadding = scaler.scaleInt(2);
            int innerBorder = scaler.scaleInt(4);
            int bigTextHeight = scaler.scaleInt(80);
            // Centers an 80 dp (scaled) content block vertically. Example: a 200 px spec with
            // bigTextHeight at 160 px gives a 20 px border; a 100 px spec gives -30, which is then
            // raised.
            int border = (spec.height - bigTextHeight) / 2;
            if (border < innerBorder) {
                // The vertical border is at least as thick as the inner border.
                border = innerBorder;
            }

            AutoFitTextView textView = new AutoFitTextView(context);
            textView.setMaxLines(1);
            textView.setText(spec.title);
            textView.setTextSize(scaler.scaleFloat(13));
            textView.setTextColor(spec.palette.textColor);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams textViewParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.bottomMargin = textPadding;

            AutoFitTextView bodyView = new AutoFitTextView(context);
            TextView buttonView = new TextView(context);
            styleButton(bodyView, spec, scaler);
            styleButton(buttonView, spec, scaler);
            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            buttonParams.weight = 1;
            buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

            int bottomColor = spec.palette.bottomColor;
            // If the gradient is a plain color, use a slightly darker bottom color.
            if (bottomColor == spec.palette.topColor) {
                // Each channel is scaled to 95% and masked back into place, and the alpha is kept.
                // Example: -1 (0xFFFFFFFF) becomes 0xFFF2F2F2.
                bottomColor =
                        (spec.palette.topColor & 0xff000000)
                                | ((int) (0.95 * (spec.palette.topColor & 0xff0000)) & 0xff0000)
                                | (((int) (0.95 * (spec.palette.topColor & 0xff00)) & 0xff00))
                                | (((int) (0.95 * (spec.palette.topColor & 0xff)) & 0xff));
            }
            ShadowGradientDrawable background = new ShadowGradientDrawable(
                    spec.palette.topColor, bottomColor) {
                // The curved shape is filled with the palette's shadowColor and anti-aliased.
                private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                private Path path;
                {
                    paint.setColor(spec.palette.shadowColor);
                }

                @Override
                public void setBounds(int left, int top, int right, int bottom) {
                    // The path is rebuilt on each setBounds and is null until then. It starts at
                    // the bottom left and follows the upper half of an oval 30 dp wider than the
                    // bounds on each side, running from 50 dp above the top to two thirds of the
                    // height; it is then closed along the bottom edge.
                    super.setBounds(left, top, right, bottom);
                    path = new Path();
                    path.moveTo(left, bottom);
                    path.arcTo(
                            new RectF(left - scaler.scaleToPx(30), top
                                    - scaler.scaleToPx(50), right
                                    + scaler.scaleToPx(30), top + (bottom - top)
                                    * 2 / 3), 180, -180);
                    path.lineTo(right, bottom);
                    path.lineTo(left, bottom);
                }

                @Override
                public void draw(Canvas canvas) {
                    // The superclass gradient is drawn first, then the curved shape over it.
                    super.draw(canvas);
                    canvas.drawPath(path, paint);
                }
            };

            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);
            PlatformCompat.getInstance().setBackground(layout, background);
            layout.setPadding(innerBorder, border, innerBorder, border);
            layout.addView(textView, textViewParams);
            layout.addView(bodyView, buttonParams);
            return wrapExpandable(layout, bodyView, buttonView);
        }

        private static void styleButton(
                TextView textView, TextSpec spec, DpScaler scaler) {
            Drawable border = BorderDrawables.border(
                    spec.palette.strokeColor,
                    spec.palette.accentColor,
                    spec.palette.linkColor,
                    scaler.scaleInt(1),
                    scaler.scaleToPx(0.5f));
            PlatformCompat.getInstance().setBackground(textView, border);
            styleButtonText(textView, spec);
            textView.setTextSize(scaler.scaleFloat(12));
            textView.setPadding(scaler.scaleInt(8), scaler.scaleInt(4), scaler.scaleInt(8),
                    scaler.scaleInt(4));
            // A minimum width of 96 dp (scaled), so short captions still give a wide button.
            textView.setMinWidth(scaler.scaleInt(96));
        }
    }

    /**
     * A tall text banner: a centered message above a full-width button, on the card background
     * with its arrow drawn on top.
     */
    private static final class CardRenderer implements BannerFactory {
        @Override
        public final View create(Context context, TextSpec spec) {
            // A 100x200 dp design, unlike the 320x50 design of the wide banners.
            DpScaler scaler = spec.fitScale(100, 200);
            int border = scaler.scaleInt(4);

            AutoFitTextView textView = new AutoFitTextView(context);
            textView.setText(spec.title);
            // Cards at most 90 dp wide allow five lines; wider ones allow four.
            if (spec.width > DensityUtil.toPxRounded(90)) {
                textView.setMaxLines(4);
            } else {
                textView.setMaxLines(5);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setTextSize(scaler.scaleFloat(16));
            textView.setTextColor(spec.palette.textColor);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textViewParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.leftMargin = border;
            textViewParams.rightMargin = border;
            textViewParams.bottomMargin = scaler.scaleInt(20);

            AutoFitTextView body = new AutoFitTextView(context);
            TextView button = new TextView(context);
            styleTextView(body, spec, scaler);
            styleTextView(button, spec, scaler);
            // Set after styleTextView, so the button view alone gets three lines instead of the
            // two set by styleButtonText.
            button.setMaxLines(3);

            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.CENTER;
            buttonParams.leftMargin = border;
            buttonParams.rightMargin = border;

            // Passes the spec's pixel width so the arrow's midpoint is centered on the actual card
            // width.
            Drawable layerDrawable = createCardBackground(spec.width, scaler, spec.palette);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            PlatformCompat.getInstance().setBackground(layout, layerDrawable);
            layout.addView(textView, textViewParams);
            layout.addView(body, buttonParams);
            return wrapExpandable(layout, body, button);
        }

        private static void styleTextView(
                TextView textView, TextSpec spec, DpScaler scaler) {
            Drawable border = BorderDrawables.border(
                    spec.palette.strokeColor,
                    spec.palette.accentColor,
                    spec.palette.linkColor,
                    scaler.scaleInt(2),
                    0);
            PlatformCompat.getInstance().setBackground(textView, border);
            styleButtonText(textView, spec);
            textView.setTextSize(scaler.scaleFloat(13));
            textView.setPadding(scaler.scaleInt(4), scaler.scaleInt(8), scaler.scaleInt(4),
                    scaler.scaleInt(8));
        }
    }

    /**
     * A tall ad card: the app icon on top, the title in the middle taking the spare height, and a
     * bordered logo at the bottom that opens the ad.
     */
    private static final class TallCardRenderer extends Renderer {

        public TallCardRenderer() {
            super(true);
        }

        @Override
        protected final View render(Context context, ContentSpec spec) {
            DpScaler scaler = spec.fitScale(100, 200);
            int border = scaler.scaleInt(4);
            int textBorder = scaler.scaleInt(8);
            ImageView imageView = new ImageView(context);

            ImageLoader.getInstance().load(imageView, spec.content.imageUrl);

            // This cap is 50 dp converted without the scaler, so it does not follow fitScale.
            int maxSize = DensityUtil.toPxRounded(50);
            // The icon edge is the smallest of a third of the height, half the width and maxSize.
            // Example: a 300x600 px spec where 50 dp is 100 px gives min(200, min(150, 100)) = 100
            // px.
            int size = Math.min(spec.height / 3, Math.min(spec.width / 2, maxSize));
            LinearLayout.LayoutParams imgParams =
                    new LinearLayout.LayoutParams(size, size);
            imgParams.bottomMargin = scaler.scaleInt(16);
            imgParams.leftMargin = border;
            imgParams.rightMargin = border;
            imgParams.topMargin = border;

            AutoFitTextView textView = new AutoFitTextView(context);
            textView.setText(spec.content.title);
            if (spec.width > DensityUtil.toPxRounded(90)) {
                textView.setMaxLines(4);
            } else {
                textView.setMaxLines(5);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setTextSize(scaler.scaleFloat(16));
            textView.setTextColor(spec.palette.textColor);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = border;
            textParams.rightMargin = border;
            textParams.bottomMargin = textBorder;
            // Weight 1 gives the title all the height left after the icon and the fixed-height
            // logo frame.
            textParams.weight = 1;

            int logoBorder = scaler.scaleInt(8);
            final ImageView logoView = new ImageView(context);
            logoView.setImageDrawable(createLogoDrawable(spec.palette.iconColor, scaler));
            logoView.setPadding(logoBorder, logoBorder, logoBorder, logoBorder);
            Drawable background = BorderDrawables.border(
                    spec.palette.strokeColor,
                    spec.palette.accentColor,
                    darken(spec.palette.accentColor),
                    scaler.scaleInt(1),
                    0);
            PlatformCompat.getInstance().setBackground(logoView, background);
            // Only the logo opens the ad; taps on the rest of the card go to the margin toggle set
            // up below.
            logoView.setOnClickListener(spec.content.onClick);
            FrameLayout.LayoutParams logoParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            logoParams.gravity = Gravity.BOTTOM;
            logoParams.setMargins(border, textBorder, border, border);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(logoView, logoParams);
            LinearLayout.LayoutParams frameParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            scaler.scaleInt(60));
            frameParams.gravity = Gravity.BOTTOM;

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {spec.palette.topColor, spec.palette.bottomColor});
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            PlatformCompat.getInstance().setBackground(linearLayout, gradient);
            linearLayout.addView(imageView, imgParams);
            linearLayout.addView(textView, textParams);
            linearLayout.addView(frame, frameParams);

            // This call must come after the logo is added to its frame, because setupMarginToggle
            // reads the margins set on logoParams and needs layout params to be present.
            setupMarginToggle(logoView, linearLayout);
            return linearLayout;
        }
    }
}
