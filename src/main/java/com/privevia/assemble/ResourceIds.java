/*
 * Holds fixed int constants in four nested holder classes: layouts, drawables, views and styles.
 * There are no methods and no changing state, and nothing here checks or uses the values. Each
 * field is a static final int with a literal initializer, so javac copies the value into every
 * class that reads it, and a changed number only reaches those classes once they are recompiled.
 * The four groups use numeric ranges that do not overlap, so a value from one group never equals a
 * value from another.
 */
package com.privevia.assemble;

/**
 * Only namespaces the nested classes; it declares no constructor, so the implicit public one still
 * lets new ResourceIds() compile.
 */
public final class ResourceIds {
    /**
     * Values step by one from 2131427385 through bm_year_month_select_view at 2131427403, then
     * jump to 2131427487 for the notification entries, which step by one up to 2131427501. Code
     * that offsets over these must not assume one unbroken run: bm_year_month_select_view + 1 is
     * 2131427404, which no field here holds.
     */
    public static final class LayoutIds {
        public static final int bm_activity_main = 2131427385;

        public static final int bm_auto_viewpager_imageview = 2131427386;
        public static final int bm_auto_viewpager_point_center_text = 2131427387;
        public static final int bm_auto_viewpager_point_right_text = 2131427388;

        public static final int bm_cursor_pager_view = 2131427389;

        public static final int bm_custom_dialog_layout = 2131427390;

        public static final int bm_download_dialog_layout = 2131427391;

        public static final int bm_fragment_dialog_content_layout = 2131427392;
        public static final int bm_fragment_dialog_content_no_title_layout = 2131427393;
        public static final int bm_fragment_dialog_layout = 2131427394;
        public static final int bm_fragment_dialog_pair_buttons_layout = 2131427395;
        public static final int bm_fragment_dialog_single_button_layout = 2131427396;

        public static final int bm_layout_auto_banner_view = 2131427397;

        public static final int bm_layout_photo_scan_view = 2131427398;

        public static final int bm_layout_progress = 2131427399;

        public static final int bm_loading_dialog = 2131427400;

        public static final int bm_refresh_layout_footer = 2131427401;
        public static final int bm_refresh_layout_head = 2131427402;

        public static final int bm_year_month_select_view = 2131427403;

        /**
         * Each value is written as a literal rather than computed from its position, so adding a
         * field between this line and the previous one changes no existing number.
         */
        public static final int notification_action = 2131427487;

        public static final int notification_action_tombstone = 2131427488;

        public static final int notification_media_action = 2131427489;

        public static final int notification_media_cancel_action = 2131427490;

        public static final int notification_template_big_media = 2131427491;

        public static final int notification_template_big_media_custom = 2131427492;

        public static final int notification_template_big_media_narrow = 2131427493;

        public static final int notification_template_big_media_narrow_custom = 2131427494;

        public static final int notification_template_custom_big = 2131427495;

        public static final int notification_template_icon_group = 2131427496;

        public static final int notification_template_lines_media = 2131427497;

        public static final int notification_template_media = 2131427498;

        public static final int notification_template_media_custom = 2131427499;

        public static final int notification_template_part_chronometer = 2131427500;

        public static final int notification_template_part_time = 2131427501;
    }

    /**
     * Values lie between 2131165309 and 2131165655, below every ViewIds value. They step by one
     * within the bm_ block and within the notification block, with gaps between the blocks.
     */
    public static final class DrawableIds {
        public static final int bm_dialog_loading_anim = 2131165309;
        /**
         * The bm_l numbers follow the text order of the names, not the numeric order of the
         * suffix: bm_l1 is 2131165310, bm_l10 is 2131165311, and bm_l2 only comes at 2131165321.
         * So bm_l1 + (n - 1) equals bm_ln only for n = 1; bm_l1 + 1 gives bm_l10. A sequence built
         * by adding an index to bm_l1 comes out in the wrong order, so refer to the fields by
         * name.
         */
        public static final int bm_l1 = 2131165310;
        public static final int bm_l10 = 2131165311;
        public static final int bm_l11 = 2131165312;
        public static final int bm_l12 = 2131165313;
        public static final int bm_l13 = 2131165314;
        public static final int bm_l14 = 2131165315;
        public static final int bm_l15 = 2131165316;
        public static final int bm_l16 = 2131165317;
        public static final int bm_l17 = 2131165318;
        public static final int bm_l18 = 2131165319;
        public static final int bm_l19 = 2131165320;
        public static final int bm_l2 = 2131165321;
        public static final int bm_l20 = 2131165322;
        public static final int bm_l21 = 2131165323;
        public static final int bm_l22 = 2131165324;
        public static final int bm_l23 = 2131165325;
        public static final int bm_l24 = 2131165326;
        public static final int bm_l3 = 2131165327;
        public static final int bm_l4 = 2131165328;
        public static final int bm_l5 = 2131165329;
        public static final int bm_l6 = 2131165330;
        public static final int bm_l7 = 2131165331;
        public static final int bm_l8 = 2131165332;
        public static final int bm_l9 = 2131165333;

        /**
         * bm_month_select directly follows bm_l9, so the bm_l run is exactly 24 values, from
         * 2131165310 to 2131165333.
         */
        public static final int bm_month_select = 2131165334;
        public static final int bm_point_checked = 2131165335;
        public static final int bm_point_normal = 2131165336;

        public static final int bm_refresh_down_arrow = 2131165337;
        public static final int bm_select_left = 2131165338;
        public static final int bm_select_right = 2131165339;
        public static final int bm_select_year_right_on = 2131165340;

        public static final int bm_shape_dialog_bg = 2131165341;
        public static final int notification_action_background = 2131165509;

        public static final int notification_bg = 2131165510;
        public static final int notification_bg_low = 2131165511;
        public static final int notification_bg_low_normal = 2131165512;
        public static final int notification_bg_low_pressed = 2131165513;
        public static final int notification_bg_normal = 2131165514;
        public static final int notification_bg_normal_pressed = 2131165515;

        public static final int notification_icon_background = 2131165516;

        public static final int notification_template_icon_bg = 2131165517;
        public static final int notification_template_icon_low_bg = 2131165518;

        public static final int notification_tile_bg = 2131165519;
        public static final int notify_panel_notification_icon_bg = 2131165520;

        /**
         * Stands alone as the largest DrawableIds value, well after the notification block, which
         * ends at 2131165520.
         */
        public static final int progress_fund_detail = 2131165655;
    }

    /**
     * Values range from 2131230727 to 2131231266 with many gaps, so neighbouring fields are
     * usually not neighbouring numbers. Declaration order is not value order everywhere either:
     * loading (2131230983) and loading_image_view (2131230984) are listed before ll_cursor
     * (2131230976), ll_message and ll_titles. Sort by value rather than trusting the listing when
     * order matters.
     */
    public static final class ViewIds {
        public static final int action0 = 2131230727;
        public static final int action_container = 2131230735;
        public static final int action_divider = 2131230737;
        public static final int action_image = 2131230738;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int async = 2131230758;

        public static final int bannerViewPager = 2131230761;
        public static final int blocking = 2131230768;
        public static final int bottom = 2131230770;
        public static final int btn_negative = 2131230775;
        public static final int btn_positive = 2131230778;
        public static final int button = 2131230786;
        public static final int buttons_view_stub = 2131230791;
        public static final int cancel_action = 2131230793;
        public static final int chronometer = 2131230802;
        public static final int content_view_stub = 2131230814;
        public static final int cursor = 2131230826;
        public static final int cursorLine = 2131230827;

        public static final int dotView = 2131230842;
        public static final int end = 2131230844;
        public static final int end_padder = 2131230845;

        public static final int footer_image_view = 2131230860;
        public static final int footer_pb_view = 2131230861;
        public static final int footer_text_view = 2131230862;
        public static final int forever = 2131230863;

        public static final int glide_custom_view_target_tag = 2131230877;

        public static final int gone = 2131230879;
        public static final int head_container = 2131230884;
        public static final int icon = 2131230895;
        public static final int icon_group = 2131230897;

        public static final int image_view = 2131230901;
        public static final int info = 2131230908;
        public static final int invisible = 2131230909;
        public static final int italic = 2131230910;

        public static final int item_touch_helper_previous_elevation = 2131230913;

        public static final int iv_select_year_left = 2131230929;
        public static final int iv_select_year_right = 2131230930;

        public static final int left = 2131230940;

        public static final int line = 2131230941;
        public static final int line1 = 2131230942;
        public static final int line3 = 2131230944;
        public static final int line_bottom = 2131230945;
        public static final int loading = 2131230983;
        public static final int loading_image_view = 2131230984;

        public static final int ll_cursor = 2131230976;
        public static final int ll_message = 2131230979;
        public static final int ll_titles = 2131230981;

        public static final int media_actions = 2131230996;
        public static final int message_text_view = 2131230998;

        public static final int negative_button = 2131231011;
        public static final int none = 2131231014;
        public static final int normal = 2131231015;
        public static final int notification_background = 2131231016;
        public static final int notification_main_column = 2131231017;
        public static final int notification_main_column_container = 2131231018;

        public static final int packed = 2131231024;
        public static final int parent = 2131231026;

        public static final int pb_view = 2131231029;

        public static final int percent = 2131231030;

        public static final int photoScanViewPager = 2131231062;
        public static final int pointLayout = 2131231064;
        public static final int positive_button = 2131231066;
        public static final int progress_audio = 2131231069;

        public static final int progress_video = 2131231073;

        public static final int right = 2131231091;

        public static final int right_icon = 2131231092;

        public static final int right_side = 2131231093;

        public static final int rl_audio = 2131231095;
        public static final int rl_cursor = 2131231098;
        public static final int rl_video = 2131231107;
        public static final int spread = 2131231149;
        public static final int spread_inside = 2131231150;
        public static final int start = 2131231155;
        public static final int status_bar_latest_event_content = 2131231156;
        public static final int subTitle = 2131231162;
        public static final int tag_transition_group = 2131231170;
        public static final int tag_unhandled_key_event_manager = 2131231171;
        public static final int tag_unhandled_key_listeners = 2131231172;
        public static final int text = 2131231173;
        public static final int text2 = 2131231174;
        public static final int text_view = 2131231179;
        public static final int time = 2131231183;
        public static final int title = 2131231184;
        public static final int title_line = 2131231191;
        public static final int title_text_view = 2131231194;
        public static final int top = 2131231197;
        public static final int tv_audio = 2131231207;
        public static final int tv_message = 2131231215;

        /**
         * As with bm_l, the month fields are numbered in the text order of their names: tv_month_1
         * is 2131231216, then come tv_month_10, 11 and 12, and tv_month_2 is 2131231220. Mapping
         * month m to a field by tv_month_1 + (m - 1) is right only for m = 1; for m = 2 it yields
         * tv_month_10.
         */
        public static final int tv_month_1 = 2131231216;
        public static final int tv_month_10 = 2131231217;
        public static final int tv_month_11 = 2131231218;
        public static final int tv_month_12 = 2131231219;
        public static final int tv_month_2 = 2131231220;
        public static final int tv_month_3 = 2131231221;
        public static final int tv_month_4 = 2131231222;
        public static final int tv_month_5 = 2131231223;
        public static final int tv_month_6 = 2131231224;
        public static final int tv_month_7 = 2131231225;
        public static final int tv_month_8 = 2131231226;
        public static final int tv_month_9 = 2131231227;
        /**
         * tv_title jumps to 2131231239 after tv_month_9 at 2131231227, so the twelve month values
         * fill exactly 2131231216 to 2131231227.
         */
        public static final int tv_title = 2131231239;

        public static final int tv_video = 2131231247;
        public static final int tv_year = 2131231248;
        public static final int viewPager = 2131231257;
        public static final int wrap = 2131231266;
    }

    /**
     * Holds the largest numbers of the four groups, from 2131624133 to 2131624451. All of them
     * stay below Integer.MAX_VALUE (2147483647), so each fits a plain int without turning
     * negative.
     */
    public static final class StyleIds {
        public static final int BmCustomDialog = 2131624133;
        /**
         * The TextAppearance_Compat_Notification entries step by one from 2131624220 to
         * 2131624229, ten values in all. The later entries come as the pairs 2131624396–2131624397
         * and 2131624450–2131624451, with Widget_Support_CoordinatorLayout at 2131624444 between
         * them.
         */
        public static final int TextAppearance_Compat_Notification = 2131624220;

        public static final int TextAppearance_Compat_Notification_Info = 2131624221;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624222;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624223;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624224;
        public static final int TextAppearance_Compat_Notification_Media = 2131624225;
        public static final int TextAppearance_Compat_Notification_Time = 2131624226;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624227;
        public static final int TextAppearance_Compat_Notification_Title = 2131624228;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624229;

        public static final int Widget_Compat_NotificationActionContainer = 2131624396;

        public static final int Widget_Compat_NotificationActionText = 2131624397;

        public static final int Widget_Support_CoordinatorLayout = 2131624444;

        public static final int bm_AppTheme = 2131624450;

        public static final int bm_OnePixelActivityTheme = 2131624451;
    }
}
