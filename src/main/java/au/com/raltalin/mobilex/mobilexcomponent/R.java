package au.com.raltalin.mobilex.mobilexcomponent;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int background_promo = 0x7f08007b;
        public static int ic_add = 0x7f080148;
        public static int ic_check = 0x7f080160;
        public static int ic_close_round = 0x7f08016a;
        public static int ic_mic = 0x7f0801b6;
        public static int ic_music = 0x7f08023f;
        public static int ic_play = 0x7f080244;
        public static int ic_search = 0x7f08024b;
        public static int ic_section_marker = 0x7f08024d;
        public static int ic_wc_emblem = 0x7f080268;
        public static int icon_link = 0x7f08026e;
    }

    public static final class plurals {

        private plurals() {
        }

        public static int timer_days = 0x7f110003;
        public static int timer_hours = 0x7f110004;
        public static int timer_mins = 0x7f110005;
        public static int timer_secs = 0x7f110006;
    }

    public static final class string {

        private string() {
        }

        public static int content_description_clear_text = 0x7f1300ae;
        public static int content_description_search_icon = 0x7f1300af;
        public static int content_description_voice_search = 0x7f1300b0;
    }

    public static final class array {

        private array() {
        }

        public static int com_google_android_gms_fonts_certs = 0x7f030002;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030003;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030004;
    }

    public static final class color {

        private color() {
        }

        public static int alertError = 0x7f06001b;
        public static int blurOverlayBackground = 0x7f06002c;
        public static int brand300 = 0x7f06002d;
        public static int brand400 = 0x7f06002e;
        public static int cardContainerColour = 0x7f06003d;
        public static int disabledLabel = 0x7f06009d;
        public static int divider = 0x7f06009e;
        public static int iconButtonBackground = 0x7f0600be;
        public static int iconButtonDisabledBackground = 0x7f0600bf;
        public static int iconButtonIcon = 0x7f0600c0;
        public static int primaryActionBackground = 0x7f060428;
        public static int primaryActionLabel = 0x7f060429;
        public static int primaryBackground = 0x7f06042a;
        public static int primaryLabel = 0x7f06042c;
        public static int promoButtonBackground = 0x7f060436;
        public static int quarternaryLabel = 0x7f06043d;
        public static int secondaryActionBackground = 0x7f060446;
        public static int secondaryActionLabel = 0x7f060447;
        public static int secondaryBackground = 0x7f060448;
        public static int secondaryLabel = 0x7f06044a;
        public static int switchCheckedTrack = 0x7f06045a;
        public static int switchUncheckedTrack = 0x7f06045d;
        public static int tertiaryActionBackground = 0x7f060464;
        public static int tertiaryActionLabel = 0x7f060465;
        public static int tertiaryBackground = 0x7f060466;
        public static int tertiaryLabel = 0x7f060467;
        public static int themeColour = 0x7f060469;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int badge_icon_pico_size = 0x7f070056;
        public static int badge_icon_small_size = 0x7f070057;
        public static int bubble_border_width = 0x7f07005c;
        public static int bubble_max_width = 0x7f07005e;
        public static int button_icon_size_large = 0x7f07005f;
        public static int button_icon_size_medium = 0x7f070060;
        public static int button_icon_size_small = 0x7f070061;
        public static int button_min_size = 0x7f070062;
        public static int card_elevation_none = 0x7f070068;
        public static int carousel_tile_image_size_large = 0x7f07006c;
        public static int circular_progress_indicator_width = 0x7f070091;
        public static int corner_radius_badge = 0x7f0700ab;
        public static int corner_radius_button_large = 0x7f0700ac;
        public static int corner_radius_button_medium = 0x7f0700ad;
        public static int corner_radius_button_small = 0x7f0700ae;
        public static int corner_radius_button_xlarge = 0x7f0700af;
        public static int corner_radius_button_xxlarge = 0x7f0700b0;
        public static int corner_radius_image = 0x7f0700b1;
        public static int corner_radius_image_pico = 0x7f0700b2;
        public static int corner_radius_image_small = 0x7f0700b3;
        public static int corner_radius_tile_large = 0x7f0700b4;
        public static int corner_radius_tile_medium = 0x7f0700b5;
        public static int corner_radius_tile_none = 0x7f0700b6;
        public static int corner_radius_tile_small = 0x7f0700b7;
        public static int divider_thickness = 0x7f0700f1;
        public static int icon_button_large_icon_size = 0x7f070133;
        public static int icon_button_large_inner_circle_size = 0x7f070134;
        public static int icon_button_medium_icon_size = 0x7f070135;
        public static int icon_button_medium_inner_circle_size = 0x7f070136;
        public static int icon_button_pico_icon_size = 0x7f070137;
        public static int icon_button_pico_inner_circle_size = 0x7f070138;
        public static int icon_button_small_icon_size = 0x7f070139;
        public static int icon_button_small_inner_circle_size = 0x7f07013a;
        public static int icon_button_xlarge_icon_size = 0x7f07013b;
        public static int icon_button_xlarge_inner_circle_size = 0x7f07013c;
        public static int image_size_large = 0x7f07013f;
        public static int image_size_medium = 0x7f070140;
        public static int image_size_pico = 0x7f070141;
        public static int image_size_small = 0x7f070142;
        public static int image_size_xlarge = 0x7f070143;
        public static int image_size_xxlarge = 0x7f070144;
        public static int image_size_xxxlarge = 0x7f070145;
        public static int image_size_xxxxlarge = 0x7f070146;
        public static int media_control_button_large_circle_size = 0x7f0703e4;
        public static int media_control_button_large_icon_size = 0x7f0703e5;
        public static int media_control_button_medium_circle_size = 0x7f0703e6;
        public static int media_control_button_medium_icon_size = 0x7f0703e7;
        public static int media_control_button_nano_circle_size = 0x7f0703e8;
        public static int media_control_button_nano_icon_size = 0x7f0703e9;
        public static int media_control_button_pico_circle_size = 0x7f0703ea;
        public static int media_control_button_pico_icon_size = 0x7f0703eb;
        public static int media_control_button_small_circle_size = 0x7f0703ec;
        public static int media_control_button_small_icon_size = 0x7f0703ed;
        public static int min_height_viewpager = 0x7f0703f5;
        public static int mtrl_slider_track_side_padding = 0x7f0704ad;
        public static int page_tab_max_width = 0x7f0704eb;
        public static int progress_indicator_size = 0x7f0704f4;
        public static int progress_scrubber_thumb_border_size = 0x7f0704f5;
        public static int progress_scrubber_thumb_size = 0x7f0704f6;
        public static int progress_scrubber_track_corner_radius = 0x7f0704f7;
        public static int progress_scrubber_track_height = 0x7f0704f8;
        public static int section_header_icon_size = 0x7f0704fb;
        public static int section_header_marker_height = 0x7f0704fc;
        public static int section_header_marker_width = 0x7f0704fd;
        public static int shadow_card_height_primary_large = 0x7f0704fe;
        public static int shadow_card_height_secondary_large = 0x7f0704ff;
        public static int shadow_card_width_primary_large = 0x7f070500;
        public static int shadow_card_width_secondary_large = 0x7f070501;
        public static int spacing_0 = 0x7f07050d;
        public static int spacing_1 = 0x7f07050e;
        public static int spacing_10 = 0x7f07050f;
        public static int spacing_12 = 0x7f070510;
        public static int spacing_16 = 0x7f070511;
        public static int spacing_2 = 0x7f070512;
        public static int spacing_20 = 0x7f070513;
        public static int spacing_24 = 0x7f070514;
        public static int spacing_32 = 0x7f070515;
        public static int spacing_4 = 0x7f070516;
        public static int spacing_44 = 0x7f070517;
        public static int spacing_48 = 0x7f070518;
        public static int spacing_6 = 0x7f070519;
        public static int spacing_8 = 0x7f07051a;
        public static int tab_button_height_small = 0x7f07052b;
        public static int tab_button_width = 0x7f07052c;
        public static int tile_empty_border_size = 0x7f07052f;
        public static int tile_empty_corner_radius = 0x7f070530;
        public static int tile_empty_minimum_height = 0x7f070531;
    }
}
