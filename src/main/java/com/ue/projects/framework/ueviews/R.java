package com.ue.projects.framework.ueviews;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * Value to set font to all capitals
         */
        public static final int allCaps = 2130968634;
        /**
         * Arbitrary value to set a free shape to default image in case of absence
         */
        public static final int borderType = 2130968726;
        public static final int gif_button = 2130969250;
        public static final int gif_progress = 2130969251;
        public static final int gif_webview_background = 2130969252;
        /**
         * List of available Scale types to overwrite (those how does not same).
         */
        public static final int otherScaleType = 2130969684;
        /**
         * Color value in HEX format complete.
         * <p>
         * Value to set color to shape drawable
         */
        public static final int shape_color = 2130969865;
        /**
         * List of available shape forms to be draw in XML file.
         */
        public static final int shape_form = 2130969866;
        /**
         * The padding between shapes
         */
        public static final int shape_separation_size = 2130969867;
        /**
         * The width and height in del of the shapes
         */
        public static final int shape_size = 2130969868;
        /**
         * The width and height in del of the triangles
         */
        public static final int triangle_size = 2130970232;
        /**
         * Identify the default Triangle color to set in XML file
         */
        public static final int triangles_color = 2130970233;
        /**
         * Forced the font or create different fonts layers
         */
        public static final int typeFont = 2130970240;

        private attr() {
        }
    }

    public static final class color {
        public static final int DEFAULT_COLOR_MATERIAL = 2131099648;

        private color() {
        }
    }

    public static final class dimen {
        /**
         * Elevation and translationZ depending on OS version for FAB.
         */
        public static final int fab_elevation_lollipop = 2131165539;
        /**
         * Shadow size for normal sized FAB.
         */
        public static final int fab_shadow_size = 2131165540;
        /**
         * Mini FAB diameter.
         */
        public static final int fab_size_mini = 2131165541;
        /**
         * Normal FAB diameter.
         */
        public static final int fab_size_normal = 2131165542;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int fab_shadow = 2131231157;
        public static final int fab_shadow_mini = 2131231158;
        /**
         * Identify the icon layer for GIF views or simple images to by cover by a round progress dial
         */
        public static final int ic_gif = 0x7f080246;

        private drawable() {
        }
    }

    public static final class id {
        /**
         * Draw circles on triangle image
         */
        public static final int CIRCLES = 2131361795;
        /**
         * Draw triangles
         */
        public static final int COMPLETE_TRIANGLE = 2131361796;
        /**
         * Value to draw free shape image as crop center, following logic scale type as <code> centerCrop </code>.
         */
        public static final int CROP_CENTRE = 2131361797;
        /**
         * Value to set free shape image to top <code>gravity</code>, following logic <code> scaleType </code> of <code>topCrop</code>.
         */
        public static final int CROP_TOP = 2131361798;
        /**
         * Draw diamonds
         */
        public static final int DIAMONS = 2131361800;
        /**
         * Draw half a triangle
         */
        public static final int MEDIUM_TRIANGLE = 2131361804;
        /**
         * Default value.
         * <p>
         * Value to emulate simple underline without extra shapes.
         */
        public static final int NONE = 2131361806;
        /**
         * Draw rectangles
         */
        public static final int SQUARES = 2131361813;

        private id() {
        }
    }

    public static final class styleable {
        /**
         * Value to set font to all capitals
         */
        public static final int TextViewCustomFont_allCaps = 0;
        /**
         * Forced the font or create different fonts layers
         */
        public static final int TextViewCustomFont_typeFont = 1;
        /**
         * Value to set scale type in a simple XML way
         * <p>Must be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>matrix</code></td><td>0</td><td></td></tr>
         * <tr><td><code>fitXY</code></td><td>1</td><td></td></tr>
         * <tr><td><code>fitStart</code></td><td>2</td><td></td></tr>
         * <tr><td><code>fitCenter</code></td><td>3</td><td></td></tr>
         * <tr><td><code>fitEnd</code></td><td>4</td><td></td></tr>
         * <tr><td><code>center</code></td><td>5</td><td></td></tr>
         * <tr><td><code>centerCrop</code></td><td>6</td><td></td></tr>
         * <tr><td><code>centerInside</code></td><td>7</td><td></td></tr>
         * </table>
         */
        public static final int UE169MeasuredImageView_otherScaleType = 0;
        /**
         * Drawable to overwrite the center image content
         */
        public static final int UEGifView_gif_button = 0;
        /**
         * Drawable to overwrite the progress ring
         */
        public static final int UEGifView_gif_progress = 1;
        /**
         * Drawable to background of the WebView
         */
        public static final int UEGifView_gif_webview_background = 2;
        /**
         * Arbitrary value to set a free shape to default image in case of absence
         */
        public static final int UETrianglesShapeView_borderType = 0;
        /**
         * The width and height in del of the triangles
         */
        public static final int UETrianglesShapeView_triangle_size = 1;
        /**
         * Identify the default Triangle color to set in XML file
         */
        public static final int UETrianglesShapeView_triangles_color = 2;
        /**
         * Color value in HEX format complete.
         * <p>
         * Value to set color to shape drawable
         */
        public static final int UEUnderlineView_shape_color = 0;
        /**
         * List of available shape forms to be draw in XML file.
         */
        public static final int UEUnderlineView_shape_form = 1;
        /**
         * The padding between shapes
         */
        public static final int UEUnderlineView_shape_separation_size = 2;
        /**
         * The width and height in del of the shapes
         */
        public static final int UEUnderlineView_shape_size = 3;
        public static final int[] TextViewCustomFont = {2130968634, 2130970240};
        public static final int[] UE169MeasuredImageView = {2130969684};
        public static final int[] UEGifView = {2130969250, 2130969251, 2130969252};
        public static final int[] UETrianglesShapeView = {2130968726, 2130970232, 2130970233};
        public static final int[] UEUnderlineView = {2130969865, 2130969866, 2130969867, 2130969868};

        private styleable() {
        }
    }
}
