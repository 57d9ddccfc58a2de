package com.telvinix.designer.letterhead.creator;

public final class R {
    private R() {}

    public static final class color {
        public static final int consent_button_normal_color = 0x7f05003e;
        public static final int consent_button_press_color = 0x7f05003f;
        public static final int consent_button_stroke_color = 0x7f050040;
        public static final int consent_material_blue = 0x7f050041;
        public static final int consent_text_color = 0x7f050042;
        public static final int consent_text_color_light = 0x7f050043;
        public static final int exit_dialog_bg_color = 0x7f050070;
        public static final int exit_dialog_cancel_button_color = 0x7f050071;
        public static final int exit_dialog_cancel_button_press_color = 0x7f050072;
        public static final int exit_dialog_cancel_button_text_color = 0x7f050073;
        public static final int exit_dialog_continue_button_color = 0x7f050074;
        public static final int exit_dialog_continue_button_press_color = 0x7f050075;
        public static final int exit_dialog_continue_button_stroke_color = 0x7f050076;
        public static final int exit_dialog_continue_button_text_color = 0x7f050077;
        public static final int exit_dialog_header_bg_color = 0x7f050078;
        public static final int exit_dialog_header_text_color = 0x7f050079;
        public static final int exit_dialog_message_text_color = 0x7f05007a;
        public static final int ic_launcher_background = 0x7f05007f;
        public static final int black = 0x7f050021;
        public static final int white = 0x7f05027c;
        public static final int teal_200 = 0x7f050274;
        public static final int teal_700 = 0x7f050275;
        public static final int purple_200 = 0x7f050263;
        public static final int purple_500 = 0x7f050264;
        public static final int purple_700 = 0x7f050265;
        public static final int rate_dialog_header_color = 0x7f050267;
        public static final int transparent = 0x7f05027b;

        private color() {}
    }

    public static final class dimen {
        public static final int ad_banner_height = 0x7f06034a;
        public static final int ad_big_media_height = 0x7f06034b;
        public static final int ad_button_height = 0x7f06034c;
        public static final int ad_icon_size = 0x7f06034d;
        public static final int ad_margin_below = 0x7f06034e;
        public static final int ad_native_banner_height = 0x7f06034f;
        public static final int ad_native_height = 0x7f060350;
        public static final int ad_rectangle_height = 0x7f060351;
        public static final int ad_side_margin = 0x7f060352;
        public static final int eu_dialog_button_height = 0x7f060395;
        public static final int eu_dialog_button_margin_left = 0x7f060396;
        public static final int eu_dialog_button_margin_right = 0x7f060397;
        public static final int eu_dialog_margin_left = 0x7f060398;
        public static final int eu_dialog_margin_right = 0x7f060399;
        public static final int margin_mini = 0x7f060446;
        public static final int margin_normal = 0x7f060447;
        public static final int normalPadding = 0x7f060532;
        public static final int setting_rel_height = 0x7f060542;
        public static final int setting_text_margin_left = 0x7f060543;
        public static final int setting_text_margin_top = 0x7f060544;
        public static final int setting_text_size_summary = 0x7f060545;
        public static final int setting_text_size_title = 0x7f060546;
        public static final int setting_view_height = 0x7f060547;
        public static final int text_size_normal = 0x7f06055c;
        public static final int text_size_small = 0x7f06055d;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ad_border_small = 0x7f070056;
        public static final int all_corner_round_white_rate = 0x7f07005a;
        public static final int all_cornerround_drawable = 0x7f07005b;
        public static final int back = 0x7f07005e;
        public static final int bg_etrename = 0x7f07005f;
        public static final int bgcolor = 0x7f070060;
        public static final int bgcolor_orange = 0x7f070061;
        public static final int bgcolor_red = 0x7f070062;
        public static final int bgcolor_sky = 0x7f070063;
        public static final int big_native_background = 0x7f070064;
        public static final int btnshape = 0x7f07006d;
        public static final int button_background_ad_small = 0x7f07006e;
        public static final int consent_button_normal = 0x7f070084;
        public static final int consent_button_press = 0x7f070085;
        public static final int consent_button_selector = 0x7f070086;
        public static final int create_letterhead = 0x7f070087;
        public static final int delete = 0x7f070088;
        public static final int design4 = 0x7f070089;
        public static final int dislike = 0x7f07008f;
        public static final int dots = 0x7f070090;
        public static final int exit_cancel_button_normal = 0x7f070091;
        public static final int exit_cancel_button_press = 0x7f070092;
        public static final int exit_cancel_button_selector = 0x7f070093;
        public static final int exit_continue_button_normal = 0x7f070094;
        public static final int exit_continue_button_press = 0x7f070095;
        public static final int exit_continue_button_selector = 0x7f070096;
        public static final int favorite_pdf = 0x7f070097;
        public static final int favorite_pdfs = 0x7f070098;
        public static final int history = 0x7f07009b;
        public static final int ic_address = 0x7f07009c;
        public static final int ic_back = 0x7f07009d;
        public static final int ic_delete = 0x7f07009f;
        public static final int ic_download = 0x7f0700a0;
        public static final int ic_email = 0x7f0700a1;
        public static final int ic_exit_icon = 0x7f0700a2;
        public static final int ic_launcher_background = 0x7f0700a4;
        public static final int ic_launcher_foreground = 0x7f0700a5;
        public static final int ic_licenses = 0x7f0700a6;
        public static final int ic_name = 0x7f0700ae;
        public static final int ic_no_internet = 0x7f0700af;
        public static final int ic_pdf = 0x7f0700b0;
        public static final int ic_phone = 0x7f0700b1;
        public static final int ic_privacy = 0x7f0700b2;
        public static final int ic_rate = 0x7f0700b3;
        public static final int ic_rename = 0x7f0700b4;
        public static final int ic_s_arrow = 0x7f0700b5;
        public static final int ic_settings = 0x7f0700b6;
        public static final int ic_share = 0x7f0700b7;
        public static final int ic_share_s = 0x7f0700b8;
        public static final int ic_start = 0x7f0700b9;
        public static final int ic_web = 0x7f0700ba;
        public static final int icon = 0x7f0700bb;
        public static final int letterhead1 = 0x7f0700bd;
        public static final int letterhead10 = 0x7f0700be;
        public static final int letterhead11 = 0x7f0700bf;
        public static final int letterhead12 = 0x7f0700c0;
        public static final int letterhead13 = 0x7f0700c1;
        public static final int letterhead14 = 0x7f0700c2;
        public static final int letterhead15 = 0x7f0700c3;
        public static final int letterhead16 = 0x7f0700c4;
        public static final int letterhead17 = 0x7f0700c5;
        public static final int letterhead18 = 0x7f0700c6;
        public static final int letterhead2 = 0x7f0700c7;
        public static final int letterhead3 = 0x7f0700c8;
        public static final int letterhead4 = 0x7f0700c9;
        public static final int letterhead5 = 0x7f0700ca;
        public static final int letterhead6 = 0x7f0700cb;
        public static final int letterhead7 = 0x7f0700cc;
        public static final int letterhead8 = 0x7f0700cd;
        public static final int letterhead9 = 0x7f0700ce;
        public static final int like = 0x7f0700cf;
        public static final int next = 0x7f0700ed;
        public static final int non_favorite = 0x7f0700ee;
        public static final int rename = 0x7f0700fd;
        public static final int share = 0x7f0700fe;
        public static final int twolines = 0x7f070103;

        private drawable() {}
    }

    public static final class font {
        public static final int bold = 0x7f080000;
        public static final int reg = 0x7f080001;

        private font() {}
    }

    public static final class id {
        public static final int ad_app_icon = 0x7f090047;
        public static final int ad_body = 0x7f090048;
        public static final int ad_call_to_action = 0x7f090049;
        public static final int ad_headline = 0x7f09004a;
        public static final int ad_layout = 0x7f09004b;
        public static final int ad_layout_1 = 0x7f09004c;
        public static final int ad_layout_banner = 0x7f09004d;
        public static final int ad_layout_rectangle_banner = 0x7f09004e;
        public static final int ad_layout_rectangle_banner_1 = 0x7f09004f;
        public static final int ad_media = 0x7f090050;
        public static final int Etbody = 0x7f090004;
        public static final int addimg = 0x7f090052;
        public static final int address = 0x7f090053;
        public static final int ads = 0x7f090056;
        public static final int ads_lay = 0x7f090057;
        public static final int animation_view = 0x7f09005f;
        public static final int app_main_layout = 0x7f090062;
        public static final int app_rel_header = 0x7f090063;
        public static final int app_rel_main = 0x7f090064;
        public static final int back = 0x7f09006d;
        public static final int background = 0x7f09006e;
        public static final int btn_exit = 0x7f09007f;
        public static final int btn_no = 0x7f090080;
        public static final int btn_rate_now = 0x7f090081;
        public static final int btn_yes = 0x7f090082;
        public static final int card = 0x7f090087;
        public static final int cardName = 0x7f090088;
        public static final int cardclick = 0x7f090089;
        public static final int cardview = 0x7f09008a;
        public static final int create = 0x7f0900ae;
        public static final int cv_licenses = 0x7f0900b3;
        public static final int cv_privacy_policy = 0x7f0900b4;
        public static final int cv_rate = 0x7f0900b5;
        public static final int cv_share_app = 0x7f0900b6;
        public static final int delete = 0x7f0900bd;
        public static final int dialog_conform_btn_no = 0x7f0900c6;
        public static final int dialog_conform_btn_yes = 0x7f0900c7;
        public static final int dialog_conform_header_layout = 0x7f0900c8;
        public static final int dialog_conform_main_layout = 0x7f0900c9;
        public static final int dialog_conform_message_layout = 0x7f0900ca;
        public static final int dialog_conform_txt_header = 0x7f0900cb;
        public static final int dialog_conform_txt_message = 0x7f0900cc;
        public static final int dialog_exit_img_logo = 0x7f0900cd;
        public static final int dialog_exit_message_layout = 0x7f0900ce;
        public static final int dialog_exit_rel_buttons = 0x7f0900cf;
        public static final int dialog_exit_rel_header = 0x7f0900d0;
        public static final int dialog_exit_rel_main = 0x7f0900d1;
        public static final int dialog_exit_txt_cancel = 0x7f0900d2;
        public static final int dialog_exit_txt_continue = 0x7f0900d3;
        public static final int dialog_exit_txt_header = 0x7f0900d4;
        public static final int dialog_exit_txt_message = 0x7f0900d5;
        public static final int dislike = 0x7f0900de;
        public static final int dow = 0x7f0900df;
        public static final int editText = 0x7f0900ef;
        public static final int email = 0x7f0900f4;
        public static final int emailimg = 0x7f0900f5;
        public static final int et = 0x7f0900fb;
        public static final int etFileName = 0x7f0900fc;
        public static final int etRename = 0x7f0900fd;
        public static final int eudialog_img_appicon = 0x7f0900fe;
        public static final int eudialog_lbl_continue = 0x7f0900ff;
        public static final int eudialog_lbl_exit = 0x7f090100;
        public static final int eudialog_lbl_irrelevant = 0x7f090101;
        public static final int eudialog_lbl_learnmore = 0x7f090102;
        public static final int eudialog_lbl_removeads = 0x7f090103;
        public static final int eudialog_rel_continue = 0x7f090104;
        public static final int eudialog_rel_exit = 0x7f090105;
        public static final int eudialog_rel_irrelevant = 0x7f090106;
        public static final int eudialog_rel_removeads = 0x7f090107;
        public static final int eudialog_txt_appname = 0x7f090108;
        public static final int eudialog_txt_askcontinue = 0x7f090109;
        public static final int eudialog_txt_care = 0x7f09010a;
        public static final int eudialog_txt_desc = 0x7f09010b;
        public static final int fav = 0x7f090110;
        public static final int favourites = 0x7f090111;
        public static final int grid = 0x7f09012c;
        public static final int grid_image = 0x7f09012d;
        public static final int grid_text = 0x7f09012e;
        public static final int hdAddress = 0x7f090134;
        public static final int hdEmail = 0x7f090135;
        public static final int hdName = 0x7f090136;
        public static final int hdWebsite = 0x7f090137;
        public static final int header = 0x7f090138;
        public static final int history = 0x7f09013b;
        public static final int history_recyclerview = 0x7f09013c;
        public static final int hpPhone = 0x7f090141;
        public static final int imagepath = 0x7f090149;
        public static final int img = 0x7f09014a;
        public static final int iv_app_version = 0x7f090152;
        public static final int iv_back = 0x7f090153;
        public static final int iv_licenses_arrow = 0x7f090154;
        public static final int iv_privacy_policy_arrow = 0x7f090155;
        public static final int iv_rate_arrow = 0x7f090156;
        public static final int iv_share_arrow = 0x7f090157;
        public static final int lastUpdate = 0x7f09015b;
        public static final int like = 0x7f090161;
        public static final int ll_eu_consent = 0x7f090167;
        public static final int lottie = 0x7f090168;
        public static final int menu_delete = 0x7f090181;
        public static final int menu_share = 0x7f090182;
        public static final int name = 0x7f0901a5;
        public static final int nameimg = 0x7f0901a6;
        public static final int native_ad_layout = 0x7f0901a7;
        public static final int native_ad_layout_1 = 0x7f0901a8;
        public static final int optionButton = 0x7f0901c1;
        public static final int phone = 0x7f0901d0;
        public static final int phoneimg = 0x7f0901d1;
        public static final int rating_bar = 0x7f0901d8;
        public static final int recycler_view = 0x7f0901db;
        public static final int rel_ad_layout = 0x7f0901dc;
        public static final int rel_ads = 0x7f0901dd;
        public static final int rel_top_heading = 0x7f0901de;
        public static final int relative1 = 0x7f0901df;
        public static final int rename = 0x7f0901e0;
        public static final int rl_1 = 0x7f0901e8;
        public static final int rl_ad = 0x7f0901e9;
        public static final int rl_ad_title = 0x7f0901ea;
        public static final int rl_ads = 0x7f0901eb;
        public static final int rl_ads_1 = 0x7f0901ec;
        public static final int rl_licenses = 0x7f0901ed;
        public static final int rl_privacy_policy = 0x7f0901ee;
        public static final int rl_rate = 0x7f0901ef;
        public static final int rl_share_app = 0x7f0901f0;
        public static final int setimage = 0x7f09020a;
        public static final int share = 0x7f09020b;
        public static final int t1 = 0x7f090234;
        public static final int t2 = 0x7f090235;
        public static final int t3 = 0x7f090236;
        public static final int t4 = 0x7f090237;
        public static final int t5 = 0x7f090238;
        public static final int t6 = 0x7f090239;
        public static final int tertiary = 0x7f090248;
        public static final int title = 0x7f09025e;
        public static final int tv_cancel = 0x7f09026d;
        public static final int tv_rename = 0x7f09026e;
        public static final int tv_save = 0x7f09026f;
        public static final int tv_save_pdf = 0x7f090270;
        public static final int tv_text = 0x7f090271;
        public static final int webView = 0x7f090280;
        public static final int webimg = 0x7f090281;
        public static final int website = 0x7f090282;

        private id() {}
    }

    public static final class layout {
        public static final int activity_base = 0x7f0c001c;
        public static final int activity_create = 0x7f0c001d;
        public static final int activity_create1 = 0x7f0c001e;
        public static final int activity_create10 = 0x7f0c001f;
        public static final int activity_create11 = 0x7f0c0020;
        public static final int activity_create12 = 0x7f0c0021;
        public static final int activity_create13 = 0x7f0c0022;
        public static final int activity_create14 = 0x7f0c0023;
        public static final int activity_create15 = 0x7f0c0024;
        public static final int activity_create16 = 0x7f0c0025;
        public static final int activity_create17 = 0x7f0c0026;
        public static final int activity_create2 = 0x7f0c0027;
        public static final int activity_create3 = 0x7f0c0028;
        public static final int activity_create4 = 0x7f0c0029;
        public static final int activity_create5 = 0x7f0c002a;
        public static final int activity_create6 = 0x7f0c002b;
        public static final int activity_create7 = 0x7f0c002c;
        public static final int activity_create8 = 0x7f0c002d;
        public static final int activity_create9 = 0x7f0c002e;
        public static final int activity_history = 0x7f0c002f;
        public static final int activity_home = 0x7f0c0030;
        public static final int activity_letter_head_templates = 0x7f0c0031;
        public static final int activity_privacy_policy = 0x7f0c0032;
        public static final int activity_rate_exit = 0x7f0c0033;
        public static final int activity_select_temp = 0x7f0c0034;
        public static final int activity_setting = 0x7f0c0035;
        public static final int activity_show_favourite_list = 0x7f0c0036;
        public static final int activity_splash = 0x7f0c0037;
        public static final int admob_native_ad_medium_new_template = 0x7f0c0039;
        public static final int custom_rename_dialog = 0x7f0c003d;
        public static final int dialog_delete = 0x7f0c004d;
        public static final int dialog_exit = 0x7f0c004e;
        public static final int dialog_nointernet = 0x7f0c004f;
        public static final int dialog_rate = 0x7f0c0050;
        public static final int dialog_save = 0x7f0c0051;
        public static final int eu_consent_custom = 0x7f0c0053;
        public static final int fav_adapter_layout = 0x7f0c0054;
        public static final int history_adapter_layout = 0x7f0c0055;
        public static final int item_grid_single = 0x7f0c0056;
        public static final int layout_banner_recbanner_native = 0x7f0c0057;

        private layout() {}
    }

    public static final class menu {
        public static final int option_menu = 0x7f0d0000;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_foreground = 0x7f0e0001;
        public static final int ic_launcher_round = 0x7f0e0002;

        private mipmap() {}
    }

    public static final class raw {
        public static final int notices = 0x7f10001f;

        private raw() {}
    }

    public static final class string {
        public static final int action_remove_ads = 0x7f11001b;
        public static final int ad_mob_app_id = 0x7f11001c;
        public static final int app_name = 0x7f11001e;
        public static final int eu_consent_change_setting = 0x7f11003b;
        public static final int eu_consent_no = 0x7f11003c;
        public static final int eu_consent_question = 0x7f11003d;
        public static final int eu_consent_text = 0x7f11003e;
        public static final int eu_consent_title = 0x7f11003f;
        public static final int eu_consent_yes = 0x7f110040;
        public static final int gcm_defaultSenderId = 0x7f110048;
        public static final int google_api_key = 0x7f110049;
        public static final int google_app_id = 0x7f11004a;
        public static final int google_crash_reporting_api_key = 0x7f11004b;
        public static final int google_storage_bucket = 0x7f11004c;
        public static final int learn_more = 0x7f110051;
        public static final int license = 0x7f110052;
        public static final int no = 0x7f11009d;
        public static final int not_now = 0x7f11009e;
        public static final int privacy_policy = 0x7f1100b2;
        public static final int project_id = 0x7f1100b3;
        public static final int rate_now = 0x7f1100b4;
        public static final int rate_us = 0x7f1100b5;
        public static final int share_app = 0x7f1100be;
        public static final int yes = 0x7f1100c1;

        private string() {}
    }

    public static final class style {
        public static final int SplashScreenTheme = 0x7f12017c;
        public static final int Theme_LetterHeadMaker = 0x7f12021d;
        public static final int TransparentBackground = 0x7f1202ce;
        public static final int checkBoxStyle = 0x7f12042b;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
        public static final int file_paths = 0x7f140002;

        private xml() {}
    }
}
