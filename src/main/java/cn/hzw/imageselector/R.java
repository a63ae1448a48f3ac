package cn.hzw.imageselector;

public final class R {
    /**
     * Attribute declarations.
     */
    public static final class attr {
        public static final int miv_is_ignore_alpha = 2130772116;
        public static final int miv_is_show_mask_on_click = 2130772114;
        public static final int miv_mask_color = 2130772115;
        public static final int miv_mask_level = 2130772113;
        public static final int riv_height = 2130772176;
        public static final int riv_height_to_width_ratio = 2130772173;
        public static final int riv_is_height_fix_drawable_size_ratio = 2130772170;
        public static final int riv_is_width_fix_drawable_size_ratio = 2130772169;
        public static final int riv_max_height_when_height_fix_drawable = 2130772172;
        public static final int riv_max_width_when_width_fix_drawable = 2130772171;
        public static final int riv_width = 2130772175;
        public static final int riv_width_to_height_ratio = 2130772174;
        public static final int rpb_background = 2130772188;
        public static final int rpb_background_width = 2130772189;
        public static final int rpb_color = 2130772190;
        public static final int rpb_max_progress = 2130772192;
        public static final int rpb_progress = 2130772193;
        public static final int rpb_width = 2130772191;
        public static final int siv_border_color = 2130772239;
        public static final int siv_border_size = 2130772238;
        public static final int siv_round_radius = 2130772237;
        public static final int siv_shape = 2130772236;
        public static final int spv_disallow_intercept_touch = 2130772221;
        public static final int spv_end_color = 2130772218;
        public static final int spv_is_circulation = 2130772220;
        public static final int spv_max_text_size = 2130772216;
        public static final int spv_min_text_size = 2130772215;
        public static final int spv_start_color = 2130772217;
        public static final int spv_visible_item_count = 2130772219;
        public static final int injectListener = 2130772391;
    }

    /**
     * Dimension declarations.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296293;
        public static final int activity_vertical_margin = 2131296348;
    }

    /**
     * Drawable declarations.
     */
    public static final class drawable {
        public static final int imageselector_loading = 2130837795;
        public static final int imageselector_image_selected = 2130837794;
    }

    /**
     * ID declarations.
     */
    public static final class id {
        public static final int background = 2131689547;
        public static final int foreground = 2131689548;
        public static final int rect = 2131689570;
        public static final int oval = 2131689569;
        public static final int circle = 2131689568;
        public static final int image = 2131689579;

        public static final int btn_back = 2131689736;
        public static final int btn_enter = 2131689737;
        public static final int list_image = 2131689738;
        public static final int image_selected = 2131690364;
    }

    /**
     * Layout declarations.
     */
    public static final class layout {
        public static final int imageselector_item = 2130968814;
        public static final int activity_image_selector = 2130968619;
    }

    /**
     * String declarations.
     */
    public static final class string {
        public static final int graffiti_imageselector_app_name = 2131230813;
        public static final int hello_world = 2131230817;
        public static final int action_settings = 2131230797;
        public static final int app_name = 2131230800;
    }

    /**
     * Styleable declarations.
     */
    public static final class styleable {
        public static final int[] MaskImageView = {
                0x7f010091, 0x7f010092, 0x7f010093,
                0x7f010094
        };
        public static final int MaskImageView_miv_mask_level = 0;
        public static final int MaskImageView_miv_is_show_mask_on_click = 1;
        public static final int MaskImageView_miv_mask_color = 2;
        public static final int MaskImageView_miv_is_ignore_alpha = 3;

        public static final int[] RatioImageView = {
                0x7f0100c9, 0x7f0100ca, 0x7f0100cb,
                0x7f0100cc, 0x7f0100cd, 0x7f0100ce,
                0x7f0100cf, 0x7f0100d0
        };
        public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio = 0;
        public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio = 1;
        public static final int RatioImageView_riv_max_width_when_width_fix_drawable = 2;
        public static final int RatioImageView_riv_max_height_when_height_fix_drawable = 3;
        public static final int RatioImageView_riv_height_to_width_ratio = 4;
        public static final int RatioImageView_riv_width_to_height_ratio = 5;
        public static final int RatioImageView_riv_width = 6;
        public static final int RatioImageView_riv_height = 7;

        public static final int[] RoundProgressBar = {
                0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df,
                0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3,
                0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7,
                0x7f0100e8, 0x7f0100e9
        };
        public static final int RoundProgressBar_rpb_background = 0;
        public static final int RoundProgressBar_rpb_background_width = 1;
        public static final int RoundProgressBar_rpb_color = 2;
        public static final int RoundProgressBar_rpb_width = 3;
        public static final int RoundProgressBar_rpb_max_progress = 4;
        public static final int RoundProgressBar_rpb_progress = 5;

        public static final int[] ScrollPickerView = {
                0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa,
                0x7f0100fb, 0x7f0100fc, 0x7f0100fd
        };
        public static final int ScrollPickerView_spv_min_text_size = 0;
        public static final int ScrollPickerView_spv_max_text_size = 1;
        public static final int ScrollPickerView_spv_start_color = 2;
        public static final int ScrollPickerView_spv_end_color = 3;
        public static final int ScrollPickerView_spv_visible_item_count = 4;
        public static final int ScrollPickerView_spv_is_circulation = 5;
        public static final int ScrollPickerView_spv_disallow_intercept_touch = 6;

        public static final int[] ShapeImageView = {
                0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f
        };
        public static final int ShapeImageView_siv_shape = 0;
        public static final int ShapeImageView_siv_round_radius = 1;
        public static final int ShapeImageView_siv_border_size = 2;
        public static final int ShapeImageView_siv_border_color = 3;

        public static final int[] View = {
                0x01010000, 0x010100da, 0x7f0101a7,
                0x7f0101a8, 0x7f0101a9, 0x7f0101aa
        };
        public static final int View_injectListener = 2;
    }
}
