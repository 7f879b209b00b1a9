package com.mitano.lancareweb;

public final class R {

    public static final class anim {
        public static final int cycle_7 = 2130968576;
        public static final int list_anim = 2130968577;
        public static final int list_anim_layout = 2130968578;
        public static final int loading_animation = 2130968579;
        public static final int mainbutton1 = 2130968580;
        public static final int mainbutton1c = 2130968581;
        public static final int mainbutton2 = 2130968582;
        public static final int mainbutton2c = 2130968583;
        public static final int mainbutton3 = 2130968584;
        public static final int mainbutton3c = 2130968585;
        public static final int mainbutton4 = 2130968586;
        public static final int mainbutton4c = 2130968587;
        public static final int mainbuttonm = 2130968588;
        public static final int mainbuttonmc = 2130968589;
        public static final int push_bottom_in = 2130968590;
        public static final int push_bottom_out = 2130968591;
        public static final int push_left_in = 2130968592;
        public static final int push_left_out = 2130968593;
        public static final int push_right_in = 2130968594;
        public static final int push_right_out = 2130968595;
        public static final int push_top_in = 2130968596;
        public static final int push_top_out = 2130968597;
        public static final int rotate = 2130968598;
        public static final int scale_anim = 2130968599;
        public static final int scale_anim_inshort = 2130968600;
        public static final int scale_out_anim = 2130968601;
        public static final int shake = 2130968602;
        public static final int translatecartbarf = 2130968603;
        public static final int translatecartbars = 2130968604;
        public static final int translatetitlesearchf = 2130968605;
        public static final int translatetitlesearchs = 2130968606;
        public static final int zoomin = 2130968607;
        public static final int zoomout = 2130968608;

        public anim() {
        }
    }

    public static final class array {
        public static final int prefEntries_recordType = 2131427328;
        public static final int prefValues_recordType = 2131427329;
        public static final int send_appdata_item = 2131427335;
        public static final int send_emoji_item = 2131427336;
        public static final int send_emoji_item_format = 2131427337;
        public static final int send_file_item = 2131427331;
        public static final int send_img_item = 2131427330;
        public static final int send_music_item = 2131427332;
        public static final int send_video_item = 2131427333;
        public static final int send_webpage_item = 2131427334;

        public array() {
        }
    }

    public static final class attr {
        public static final int actionSheetBackground = 2130771969;
        public static final int actionSheetPadding = 2130771977;
        public static final int actionSheetStyle = 2130771968;
        public static final int actionSheetTextSize = 2130771980;
        public static final int cancelButtonBackground = 2130771970;
        public static final int cancelButtonMarginTop = 2130771979;
        public static final int cancelButtonTextColor = 2130771975;
        public static final int otherButtonBottomBackground = 2130771973;
        public static final int otherButtonMiddleBackground = 2130771972;
        public static final int otherButtonSingleBackground = 2130771974;
        public static final int otherButtonSpacing = 2130771978;
        public static final int otherButtonTextColor = 2130771976;
        public static final int otherButtonTopBackground = 2130771971;

        public attr() {
        }
    }

    public static final class color {
        public static final int contents_text = 2131492867;
        public static final int encode_view = 2131492868;
        public static final int gray = 2131492875;
        public static final int green = 2131492877;
        public static final int lightgreen = 2131492876;
        public static final int possible_result_points = 2131492866;
        public static final int result_minor_text = 2131492869;
        public static final int result_points = 2131492870;
        public static final int result_text = 2131492871;
        public static final int result_view = 2131492864;
        public static final int status_text = 2131492872;
        public static final int transparent = 2131492873;
        public static final int viewfinder_laser = 2131492874;
        public static final int viewfinder_mask = 2131492865;
        public static final int white = 2131492878;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int actionsheet_as_bg_ios6 = 2130837504;
        public static final int actionsheet_as_cancel_bt_bg = 2130837505;
        public static final int actionsheet_as_other_bt_bg = 2130837506;
        public static final int actionsheet_bottom_normal = 2130837507;
        public static final int actionsheet_bottom_pressed = 2130837508;
        public static final int actionsheet_middle_normal = 2130837509;
        public static final int actionsheet_middle_pressed = 2130837510;
        public static final int actionsheet_single_normal = 2130837511;
        public static final int actionsheet_single_pressed = 2130837512;
        public static final int actionsheet_slt_as_ios7_cancel_bt = 2130837513;
        public static final int actionsheet_slt_as_ios7_other_bt_bottom = 2130837514;
        public static final int actionsheet_slt_as_ios7_other_bt_middle = 2130837515;
        public static final int actionsheet_slt_as_ios7_other_bt_single = 2130837516;
        public static final int actionsheet_slt_as_ios7_other_bt_top = 2130837517;
        public static final int actionsheet_top_normal = 2130837518;
        public static final int actionsheet_top_pressed = 2130837519;
        public static final int alert_btn_cancel_bg = 2130837664;
        public static final int alert_btn_ok_bg = 2130837663;
        public static final int aliceblue = 2130837710;
        public static final int antiquewhite = 2130837700;
        public static final int aqua = 2130837796;
        public static final int aquamarine = 2130837765;
        public static final int auth_follow_cb_chd = 2130837520;
        public static final int auth_follow_cb_unc = 2130837521;
        public static final int auth_title_back = 2130837522;
        public static final int azure = 2130837708;
        public static final int background = 2130837523;
        public static final int background_key = 2130837524;
        public static final int background_number = 2130837525;
        public static final int background_vumeter = 2130837526;
        public static final int backgrounda = 2130837527;
        public static final int beige = 2130837705;
        public static final int bg_spinner = 2130837528;
        public static final int bisque = 2130837679;
        public static final int black = 2130837666;
        public static final int blanchedalmond = 2130837677;
        public static final int blue = 2130837807;
        public static final int blue_point = 2130837529;
        public static final int blueviolet = 2130837757;
        public static final int border = 2130837530;
        public static final int brown = 2130837746;
        public static final int btn_back_nor = 2130837531;
        public static final int btn_common_bg = 2130837532;
        public static final int btn_common_bg_f = 2130837533;
        public static final int btn_delete = 2130837534;
        public static final int btn_delete_disabled = 2130837535;
        public static final int btn_delete_normal = 2130837536;
        public static final int btn_delete_pressed = 2130837537;
        public static final int btn_finish = 2130837538;
        public static final int btn_finish_disabled = 2130837539;
        public static final int btn_finish_normal = 2130837540;
        public static final int btn_finish_pressed = 2130837541;
        public static final int btn_new = 2130837542;
        public static final int btn_new_disabled = 2130837543;
        public static final int btn_new_normal = 2130837544;
        public static final int btn_new_pressed = 2130837545;
        public static final int btn_pause = 2130837546;
        public static final int btn_pause_normal = 2130837547;
        public static final int btn_pause_pressed = 2130837548;
        public static final int btn_play = 2130837549;
        public static final int btn_play_normal = 2130837550;
        public static final int btn_play_pressed = 2130837551;
        public static final int btn_record = 2130837552;
        public static final int btn_record_normal = 2130837553;
        public static final int btn_record_pressed = 2130837554;
        public static final int btn_stop = 2130837555;
        public static final int btn_stop_normal = 2130837556;
        public static final int btn_stop_pressed = 2130837557;
        public static final int burlywood = 2130837718;
        public static final int cadetblue = 2130837779;
        public static final int cancel_img = 2130837558;
        public static final int chartreuse = 2130837766;
        public static final int chocolate = 2130837729;
        public static final int classic_platform_corners_bg = 2130837559;
        public static final int colon = 2130837560;
        public static final int coral = 2130837689;
        public static final int cornflowerblue = 2130837778;
        public static final int cornsilk = 2130837673;
        public static final int crimson = 2130837721;
        public static final int cuowu = 2130837561;
        public static final int cyan = 2130837797;
        public static final int darkblue = 2130837809;
        public static final int darkcyan = 2130837803;
        public static final int darkgoldenrod = 2130837737;
        public static final int darkgray = 2130837744;
        public static final int darkgreen = 2130837806;
        public static final int darkgrey = 2130837745;
        public static final int darkkhaki = 2130837734;
        public static final int darkmagenta = 2130837755;
        public static final int darkolivegreen = 2130837780;
        public static final int darkorange = 2130837688;
        public static final int darkorchid = 2130837748;
        public static final int darkred = 2130837756;
        public static final int darksalmon = 2130837715;
        public static final int darkseagreen = 2130837753;
        public static final int darkslateblue = 2130837783;
        public static final int darkslategray = 2130837789;
        public static final int darkslategrey = 2130837790;
        public static final int darkturquoise = 2130837801;
        public static final int darkviolet = 2130837750;
        public static final int deeppink = 2130837693;
        public static final int deepskyblue = 2130837802;
        public static final int delete_no = 2130837562;
        public static final int delete_yes = 2130837563;
        public static final int dimgray = 2130837775;
        public static final int dimgrey = 2130837776;
        public static final int dodgerblue = 2130837794;
        public static final int edit = 2130837564;
        public static final int edittext_back = 2130837565;
        public static final int empty_icon = 2130837566;
        public static final int firebrick = 2130837738;
        public static final int floralwhite = 2130837671;
        public static final int folder = 2130837567;
        public static final int forestgreen = 2130837792;
        public static final int fuchsia = 2130837694;
        public static final int gainsboro = 2130837720;
        public static final int ghostwhite = 2130837702;
        public static final int gold = 2130837683;
        public static final int goldenrod = 2130837723;
        public static final int gray = 2130837760;
        public static final int green = 2130837805;
        public static final int greenyellow = 2130837742;
        public static final int grey = 2130837761;
        public static final int header_bg = 2130837568;
        public static final int honeydew = 2130837709;
        public static final int hotpink = 2130837690;
        public static final int ic_launcher = 2130837569;
        public static final int ic_launcher_soundrecorder = 2130837570;
        public static final int ic_menu_fm = 2130837571;
        public static final int ic_menu_view_list = 2130837572;
        public static final int icon_vumeter = 2130837573;
        public static final int img_cancel = 2130837574;
        public static final int indianred = 2130837731;
        public static final int indigo = 2130837781;
        public static final int ivory = 2130837667;
        public static final int khaki = 2130837711;
        public static final int lavender = 2130837716;
        public static final int lavenderblush = 2130837675;
        public static final int lawngreen = 2130837767;
        public static final int lemonchiffon = 2130837672;
        public static final int light_blue_point = 2130837575;
        public static final int lightblue = 2130837743;
        public static final int lightcoral = 2130837712;
        public static final int lightcyan = 2130837717;
        public static final int lightgoldenrodyellow = 2130837698;
        public static final int lightgray = 2130837726;
        public static final int lightgreen = 2130837752;
        public static final int lightgrey = 2130837727;
        public static final int lightpink = 2130837685;
        public static final int lightsalmon = 2130837687;
        public static final int lightseagreen = 2130837793;
        public static final int lightskyblue = 2130837758;
        public static final int lightslategray = 2130837769;
        public static final int lightslategrey = 2130837770;
        public static final int lightsteelblue = 2130837740;
        public static final int lightyellow = 2130837668;
        public static final int lime = 2130837799;
        public static final int limegreen = 2130837788;
        public static final int line3 = 2130837576;
        public static final int linen = 2130837699;
        public static final int loading_bg = 2130837662;
        public static final int logo_email = 2130837577;
        public static final int logo_qq = 2130837578;
        public static final int logo_qzone = 2130837579;
        public static final int logo_shortmessage = 2130837580;
        public static final int logo_sinaweibo = 2130837581;
        public static final int logo_tencentweibo = 2130837582;
        public static final int logo_wechat = 2130837583;
        public static final int logo_wechatmoments = 2130837584;
        public static final int magenta = 2130837695;
        public static final int main_icon = 2130837585;
        public static final int maroon = 2130837764;
        public static final int mediumaquamarine = 2130837777;
        public static final int mediumblue = 2130837808;
        public static final int mediumorchid = 2130837736;
        public static final int mediumpurple = 2130837751;
        public static final int mediumseagreen = 2130837787;
        public static final int mediumslateblue = 2130837768;
        public static final int mediumspringgreen = 2130837800;
        public static final int mediumturquoise = 2130837782;
        public static final int mediumvioletred = 2130837732;
        public static final int midnightblue = 2130837795;
        public static final int mintcream = 2130837703;
        public static final int mistyrose = 2130837678;
        public static final int mm_title_back_btn = 2130837586;
        public static final int mm_title_back_focused = 2130837587;
        public static final int mm_title_back_normal = 2130837588;
        public static final int mm_title_back_pressed = 2130837589;
        public static final int mmtitle_bg_alpha = 2130837590;
        public static final int moccasin = 2130837680;
        public static final int navajowhite = 2130837681;
        public static final int navy = 2130837810;
        public static final int number_0 = 2130837591;
        public static final int number_1 = 2130837592;
        public static final int number_2 = 2130837593;
        public static final int number_3 = 2130837594;
        public static final int number_4 = 2130837595;
        public static final int number_5 = 2130837596;
        public static final int number_6 = 2130837597;
        public static final int number_7 = 2130837598;
        public static final int number_8 = 2130837599;
        public static final int number_9 = 2130837600;
        public static final int ok_img = 2130837601;
        public static final int oldlace = 2130837697;
        public static final int olive = 2130837762;
        public static final int olivedrab = 2130837773;
        public static final int orange = 2130837686;
        public static final int orangered = 2130837692;
        public static final int orchid = 2130837724;
        public static final int palegoldenrod = 2130837713;
        public static final int palegreen = 2130837749;
        public static final int paleturquoise = 2130837741;
        public static final int palevioletred = 2130837722;
        public static final int papayawhip = 2130837676;
        public static final int peachpuff = 2130837682;
        public static final int peru = 2130837730;
        public static final int pin = 2130837602;
        public static final int pink = 2130837684;
        public static final int play = 2130837603;
        public static final int plum = 2130837719;
        public static final int powderblue = 2130837739;
        public static final int progressbar = 2130837604;
        public static final int publicloading = 2130837605;
        public static final int purple = 2130837763;
        public static final int record = 2130837606;
        public static final int red = 2130837696;
        public static final int rosybrown = 2130837735;
        public static final int royalblue = 2130837785;
        public static final int saddlebrown = 2130837754;
        public static final int salmon = 2130837701;
        public static final int sandybrown = 2130837707;
        public static final int seagreen = 2130837791;
        public static final int seashell = 2130837674;
        public static final int shake_back_down = 2130837607;
        public static final int shake_close = 2130837608;
        public static final int sienna = 2130837747;
        public static final int silver = 2130837733;
        public static final int skyblue = 2130837759;
        public static final int skyblue_actionbar_back_btn = 2130837609;
        public static final int skyblue_actionbar_ok_btn = 2130837610;
        public static final int skyblue_editpage_bg = 2130837611;
        public static final int skyblue_editpage_close = 2130837612;
        public static final int skyblue_editpage_divider = 2130837613;
        public static final int skyblue_editpage_image_bg = 2130837614;
        public static final int skyblue_editpage_image_remove = 2130837615;
        public static final int skyblue_platform_checked = 2130837616;
        public static final int skyblue_platform_checked_disabled = 2130837617;
        public static final int skyblue_platform_list_item = 2130837618;
        public static final int skyblue_platform_list_item_selected = 2130837619;
        public static final int skyblue_platform_list_selector = 2130837620;
        public static final int slateblue = 2130837774;
        public static final int slategray = 2130837771;
        public static final int slategrey = 2130837772;
        public static final int snow = 2130837670;
        public static final int spinner_title_bg = 2130837621;
        public static final int springgreen = 2130837798;
        public static final int ssdk_auth_title_back = 2130837622;
        public static final int ssdk_back_arr = 2130837623;
        public static final int ssdk_logo = 2130837624;
        public static final int ssdk_oks_ptr_ptr = 2130837625;
        public static final int ssdk_oks_shake_to_share_back = 2130837626;
        public static final int ssdk_oks_yaoyiyao = 2130837627;
        public static final int ssdk_recomm_back = 2130837628;
        public static final int ssdk_recomm_btn_bg = 2130837629;
        public static final int ssdk_recomm_def_app_image = 2130837630;
        public static final int ssdk_recomm_download_app = 2130837631;
        public static final int ssdk_recomm_friends_share_msg = 2130837632;
        public static final int ssdk_recomm_list_item_back = 2130837633;
        public static final int ssdk_recomm_list_item_back_bottom = 2130837634;
        public static final int ssdk_recomm_list_item_back_top = 2130837635;
        public static final int ssdk_recomm_list_item_mask = 2130837636;
        public static final int ssdk_recomm_plats_less = 2130837637;
        public static final int ssdk_recomm_plats_more = 2130837638;
        public static final int ssdk_recomm_result_back = 2130837639;
        public static final int ssdk_recomm_share_fail_cn = 2130837640;
        public static final int ssdk_recomm_share_fail_en = 2130837641;
        public static final int ssdk_recomm_share_success_cn = 2130837642;
        public static final int ssdk_recomm_share_success_en = 2130837643;
        public static final int ssdk_recomm_title_back = 2130837644;
        public static final int ssdk_title_div = 2130837645;
        public static final int stat_sys_call_record = 2130837646;
        public static final int stat_sys_call_record_full = 2130837647;
        public static final int steelblue = 2130837784;
        public static final int stop = 2130837648;
        public static final int tan = 2130837728;
        public static final int tape_bottom = 2130837649;
        public static final int tape_top = 2130837650;
        public static final int teal = 2130837804;
        public static final int thistle = 2130837725;
        public static final int tick = 2130837651;
        public static final int title_back = 2130837652;
        public static final int title_btn_press = 2130837653;
        public static final int title_shadow = 2130837654;
        public static final int tomato = 2130837691;
        public static final int turquoise = 2130837786;
        public static final int violet = 2130837714;
        public static final int welcome = 2130837655;
        public static final int wheat = 2130837706;
        public static final int wheel_left = 2130837656;
        public static final int wheel_right = 2130837657;
        public static final int wheel_small_left = 2130837658;
        public static final int wheel_small_right = 2130837659;
        public static final int white = 2130837665;
        public static final int whitesmoke = 2130837704;
        public static final int wordpress_home = 2130837660;
        public static final int yellow = 2130837669;
        public static final int zx_code_line = 2130837661;

        public drawable() {
        }
    }

    public static final class id {
        public static final int TextView01 = 2131296357;
        public static final int about_version_code = 2131296270;
        public static final int action_settings = 2131296367;
        public static final int actionbarLayout = 2131296316;
        public static final int atDescTextView = 2131296328;
        public static final int atLayout = 2131296323;
        public static final int atTextView = 2131296327;
        public static final int auto_focus = 2131296256;
        public static final int backImageView = 2131296331;
        public static final int body = 2131296360;
        public static final int btn_cancel = 2131296290;
        public static final int btn_confirm_cascade = 2131296289;
        public static final int btn_ok = 2131296284;
        public static final int btnok = 2131296338;
        public static final int button_back = 2131296277;
        public static final int checkedImageView = 2131296336;
        public static final int closeImageView = 2131296320;
        public static final int context_menu_subtitle = 2131296292;
        public static final int context_menu_title = 2131296291;
        public static final int decode = 2131296257;
        public static final int decode_failed = 2131296258;
        public static final int decode_succeeded = 2131296259;
        public static final int deleteButton = 2131296356;
        public static final int deletebutton = 2131296314;
        public static final int dialog_view = 2131296279;
        public static final int divider = 2131296321;
        public static final int encode_failed = 2131296260;
        public static final int encode_succeeded = 2131296261;
        public static final int file_name = 2131296344;
        public static final int finishButton = 2131296351;
        public static final int footer = 2131296313;
        public static final int go_back = 2131296298;
        public static final int gridView = 2131296333;
        public static final int gridView1 = 2131296310;
        public static final int gridViewConatiner = 2131296309;
        public static final int gridview = 2131296268;
        public static final int hScrollView = 2131296325;
        public static final int header = 2131296359;
        public static final int header_navi = 2131296337;
        public static final int id_city = 2131296287;
        public static final int id_district = 2131296288;
        public static final int id_province = 2131296286;
        public static final int image = 2131296365;
        public static final int imageRemoveBtn = 2131296330;
        public static final int imageView = 2131296329;
        public static final int imagesLinearLayout = 2131296326;
        public static final int img = 2131296300;
        public static final int img_back = 2131296294;
        public static final int img_close = 2131296295;
        public static final int include1 = 2131296274;
        public static final int itemText = 2131296299;
        public static final int launch_product_query = 2131296262;
        public static final int line_1 = 2131296281;
        public static final int line_2 = 2131296283;
        public static final int ll_left = 2131296293;
        public static final int ll_serach = 2131296297;
        public static final int loadProgressBar = 2131296302;
        public static final int loading = 2131296366;
        public static final int logoImageView = 2131296334;
        public static final int lys = 2131296301;
        public static final int mainRelLayout = 2131296317;
        public static final int main_layout = 2131296275;
        public static final int menu_fm = 2131296361;
        public static final int menu_setting = 2131296362;
        public static final int msgTextView = 2131296282;
        public static final int myTextView1 = 2131296311;
        public static final int myView1 = 2131296312;
        public static final int nameTextView = 2131296335;
        public static final int newButton = 2131296350;
        public static final int notification_icon = 2131296303;
        public static final int notification_text = 2131296305;
        public static final int notification_time = 2131296306;
        public static final int notification_title = 2131296304;
        public static final int okImageView = 2131296332;
        public static final int okbutton = 2131296315;
        public static final int online_error_btn_retry = 2131296307;
        public static final int pauseButton = 2131296355;
        public static final int playButton = 2131296354;
        public static final int play_seek_bar = 2131296348;
        public static final int play_seek_bar_layout = 2131296346;
        public static final int preview_view = 2131296272;
        public static final int progress = 2131296285;
        public static final int push_web = 2131296308;
        public static final int quit = 2131296263;
        public static final int recordButton = 2131296352;
        public static final int restart_preview = 2131296264;
        public static final int return_scan_result = 2131296265;
        public static final int search_book_contents_failed = 2131296266;
        public static final int search_book_contents_succeeded = 2131296267;
        public static final int split = 2131296271;
        public static final int starttime = 2131296347;
        public static final int stopButton = 2131296353;
        public static final int textCounterTextView = 2131296324;
        public static final int textEditText = 2131296322;
        public static final int text_page = 2131296364;
        public static final int textview_title = 2131296278;
        public static final int time_calculator = 2131296339;
        public static final int tipTextView = 2131296280;
        public static final int titleEditText = 2131296319;
        public static final int titleLayout = 2131296318;
        public static final int totaltime = 2131296349;
        public static final int txt_title = 2131296296;
        public static final int versionNumber = 2131296358;
        public static final int viewfinder_view = 2131296273;
        public static final int vumeter_layout = 2131296345;
        public static final int web_image_viewpager = 2131296363;
        public static final int webview = 2131296269;
        public static final int webview_container = 2131296276;
        public static final int wheel_left = 2131296340;
        public static final int wheel_right = 2131296341;
        public static final int wheel_small_left = 2131296342;
        public static final int wheel_small_right = 2131296343;

        public id() {
        }
    }

    public static final class layout {
        public static final int activity_capture = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_title = 2130903042;
        public static final int alert_dialog = 2130903043;
        public static final int app_update_progress = 2130903044;
        public static final int cascade_activity_main = 2130903045;
        public static final int comfirm_dialog = 2130903046;
        public static final int context_menu_header = 2130903047;
        public static final int display_layout = 2130903048;
        public static final int header = 2130903049;
        public static final int item = 2130903050;
        public static final int loading_dialog = 2130903051;
        public static final int my_dialog = 2130903052;
        public static final int notification_custom_builder = 2130903053;
        public static final int online_error = 2130903054;
        public static final int pushshow = 2130903055;
        public static final int sign = 2130903056;
        public static final int skyblue_editpage = 2130903057;
        public static final int skyblue_editpage_at_layout = 2130903058;
        public static final int skyblue_editpage_inc_image_layout = 2130903059;
        public static final int skyblue_share_actionbar = 2130903060;
        public static final int skyblue_share_platform_list = 2130903061;
        public static final int skyblue_share_platform_list_item = 2130903062;
        public static final int soundrecorder = 2130903063;
        public static final int splash_screen = 2130903064;
        public static final int user_doc = 2130903065;
        public static final int view_list_menu = 2130903066;
        public static final int web_image_activity = 2130903067;
        public static final int web_image_item = 2130903068;

        public layout() {
        }
    }

    public static final class menu {
        public static final int a_ = 2131558400;
        public static final int b_ = 2131558401;
        public static final int main = 2131558402;

        public menu() {
        }
    }

    public static final class raw {
        public static final int beep = 2131099648;
        public static final int realm_properties = 2131099649;

        public raw() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131361914;
        public static final int alert_message_delete_record = 2131361953;
        public static final int alipay = 2131361905;
        public static final int alipay_client_inavailable = 2131361857;
        public static final int app_back = 2131361957;
        public static final int app_cancel = 2131361959;
        public static final int app_continue = 2131361960;
        public static final int app_delete = 2131361965;
        public static final int app_edit = 2131361970;
        public static final int app_find = 2131361969;
        public static final int app_finish = 2131361968;
        public static final int app_name = 2131361913;
        public static final int app_nextstep = 2131361966;
        public static final int app_ok = 2131361958;
        public static final int app_prevstep = 2131361967;
        public static final int app_save = 2131361964;
        public static final int app_send = 2131361962;
        public static final int app_set = 2131361963;
        public static final int app_share = 2131361991;
        public static final int app_tip = 2131361961;
        public static final int applet_seccode_fail_tip = 2131361974;
        public static final int applet_seccode_tip = 2131361973;
        public static final int applet_secimg_change = 2131361972;
        public static final int applet_secimg_title = 2131361971;
        public static final int audio_db_album_name = 2131361930;
        public static final int audio_db_artist_name = 2131361929;
        public static final int audio_db_playlist_name = 2131361931;
        public static final int audio_db_title_format = 2131361928;
        public static final int back_arrow_iconfont = 2131361954;
        public static final int baidutieba = 2131361902;
        public static final int baidutieba_client_inavailable = 2131361855;
        public static final int bc_pay = 2131362055;
        public static final int bc_pay_goto_wx = 2131362057;
        public static final int bc_pay_wx_title = 2131362056;
        public static final int bluetooth = 2131361892;
        public static final int button_ok = 2131361926;
        public static final int cancel = 2131361792;
        public static final int check_pay = 2131362042;
        public static final int check_timeline_supported = 2131361998;
        public static final int close_iconfont = 2131361955;
        public static final int default_record_name = 2131361935;
        public static final int delete_dialog_title = 2131361938;
        public static final int douban = 2131361873;
        public static final int dropbox = 2131361883;
        public static final int email = 2131361868;
        public static final int enter = 2131361992;
        public static final int errcode_cancel = 2131362007;
        public static final int errcode_deny = 2131362008;
        public static final int errcode_success = 2131362006;
        public static final int errcode_unknown = 2131362009;
        public static final int error_app_internal = 2131361933;
        public static final int error_mediadb_new_record = 2131361934;
        public static final int error_sdcard_access = 2131361932;
        public static final int evernote = 2131361875;
        public static final int facebook = 2131361864;
        public static final int facebookmessenger = 2131361901;
        public static final int finish = 2131361793;
        public static final int flickr = 2131361881;
        public static final int fmt_afternoon = 2131361986;
        public static final int fmt_date = 2131361976;
        public static final int fmt_datetime = 2131361978;
        public static final int fmt_dawn = 2131361983;
        public static final int fmt_evening = 2131361987;
        public static final int fmt_iap_err = 2131361989;
        public static final int fmt_in60min = 2131361981;
        public static final int fmt_justnow = 2131361982;
        public static final int fmt_longdate = 2131361977;
        public static final int fmt_longtime = 2131361980;
        public static final int fmt_morning = 2131361984;
        public static final int fmt_noon = 2131361985;
        public static final int fmt_patime = 2131361979;
        public static final int fmt_pre_yesterday = 2131361988;
        public static final int foursquare = 2131361878;
        public static final int get_access_token_fail = 2131362048;
        public static final int get_access_token_succ = 2131362047;
        public static final int get_from_wx_title = 2131362000;
        public static final int get_prepayid_fail = 2131362052;
        public static final int get_prepayid_succ = 2131362051;
        public static final int get_token_from_weixin = 2131362036;
        public static final int getting_access_token = 2131362046;
        public static final int getting_prepayid = 2131362049;
        public static final int go_back_icons = 2131361920;
        public static final int google_plus_client_inavailable = 2131361846;
        public static final int googleplus = 2131361877;
        public static final int goto_fav = 2131361996;
        public static final int goto_pay = 2131361995;
        public static final int goto_send = 2131361994;
        public static final int hello = 2131361990;
        public static final int hello_world = 2131361915;
        public static final int input_openid = 2131362011;
        public static final int input_package_value = 2131362044;
        public static final int input_reqkey = 2131362043;
        public static final int input_scope = 2131362012;
        public static final int input_sign = 2131362045;
        public static final int insert_sd_card = 2131361925;
        public static final int instagram = 2131361885;
        public static final int instagram_client_inavailable = 2131361849;
        public static final int instapager_email_or_password_incorrect = 2131361900;
        public static final int instapaper = 2131361895;
        public static final int instapaper_email = 2131361896;
        public static final int instapaper_login = 2131361898;
        public static final int instapaper_logining = 2131361899;
        public static final int instapaper_pwd = 2131361897;
        public static final int invoke_ip = 2131362004;
        public static final int is_timeline = 2131362015;
        public static final int kaixin = 2131361867;
        public static final int kakaostory = 2131361890;
        public static final int kakaostory_client_inavailable = 2131361853;
        public static final int kakaotalk = 2131361889;
        public static final int kakaotalk_client_inavailable = 2131361852;
        public static final int laiwang = 2131361903;
        public static final int laiwang_client_inavailable = 2131361856;
        public static final int laiwangmoments = 2131361904;
        public static final int launch_from_wx = 2131362010;
        public static final int launch_wx = 2131361997;
        public static final int line = 2131361891;
        public static final int line_client_inavailable = 2131361851;
        public static final int linkedin = 2131361876;
        public static final int list_friends = 2131361801;
        public static final int max_length_reached = 2131361924;
        public static final int menu_setting = 2131361937;
        public static final int menu_view_record_list = 2131361936;
        public static final int mingdao = 2131361888;
        public static final int mingdao_share_content = 2131361909;
        public static final int multi_share = 2131361797;
        public static final int neteasemicroblog = 2131361872;
        public static final int notification_recording = 2131361948;
        public static final int notification_stopped = 2131361949;
        public static final int notification_warning = 2131361950;
        public static final int open_file_explorer = 2131361952;
        public static final int overwrite_dialog_title = 2131361939;
        public static final int pay__pre_by_wxap = 2131362040;
        public static final int pay_by_wx_title = 2131362002;
        public static final int pay_by_wxap = 2131362041;
        public static final int pay_result_callback_msg = 2131362054;
        public static final int pay_result_tip = 2131362053;
        public static final int paying = 2131362050;
        public static final int pinterest = 2131361880;
        public static final int pinterest_client_inavailable = 2131361848;
        public static final int pocket = 2131361894;
        public static final int prefDefault_recordType = 2131361943;
        public static final int prefDialogTitle_recordType = 2131361942;
        public static final int pref_summary_enable_high_quality = 2131361945;
        public static final int pref_summary_enable_sound_effect = 2131361947;
        public static final int pref_title_enable_high_quality = 2131361944;
        public static final int pref_title_enable_sound_effect = 2131361946;
        public static final int pref_title_record_type = 2131361941;
        public static final int preferences_title = 2131361940;
        public static final int prepay_id_value = 2131362005;
        public static final int prepay_id_wx_text = 2131362003;
        public static final int pull_to_refresh = 2131361803;
        public static final int qq = 2131361879;
        public static final int qq_client_inavailable = 2131361847;
        public static final int qzone = 2131361860;
        public static final int receive = 2131362014;
        public static final int recording = 2131361921;
        public static final int recording_stopped = 2131361922;
        public static final int refreshing = 2131361805;
        public static final int reg = 2131361993;
        public static final int register_as_weixin_app_sender = 2131362035;
        public static final int release_to_refresh = 2131361804;
        public static final int renren = 2131361866;
        public static final int scan_text = 2131361919;
        public static final int sd_card_not_available = 2131361951;
        public static final int search_iconfont = 2131361956;
        public static final int select_a_friend = 2131361807;
        public static final int select_one_plat_at_least = 2131361800;
        public static final int send = 2131362013;
        public static final int send_appdata = 2131362026;
        public static final int send_emoji = 2131362027;
        public static final int send_file = 2131362020;
        public static final int send_file_file_not_exist = 2131362021;
        public static final int send_img = 2131362018;
        public static final int send_img_file_not_exist = 2131362019;
        public static final int send_music = 2131362023;
        public static final int send_pic = 2131362022;
        public static final int send_text = 2131362016;
        public static final int send_text_default = 2131362017;
        public static final int send_to_wx_title = 2131361999;
        public static final int send_video = 2131362024;
        public static final int send_webpage = 2131362025;
        public static final int shake2share = 2131361806;
        public static final int share = 2131361796;
        public static final int share_appdata_to_weixin = 2131362034;
        public static final int share_canceled = 2131361799;
        public static final int share_completed = 2131361798;
        public static final int share_failed = 2131361802;
        public static final int share_music_to_weixin = 2131362032;
        public static final int share_pic_to_weixin = 2131362031;
        public static final int share_text_default = 2131362029;
        public static final int share_text_to_weixin = 2131362028;
        public static final int share_to = 2131361795;
        public static final int share_to_baidutieba = 2131361906;
        public static final int share_to_mingdao = 2131361910;
        public static final int share_to_qq = 2131361908;
        public static final int share_to_qzone = 2131361907;
        public static final int share_to_qzone_default = 2131361911;
        public static final int share_url_to_weixin = 2131362030;
        public static final int share_video_to_weixin = 2131362033;
        public static final int sharing = 2131361794;
        public static final int shortmessage = 2131361869;
        public static final int show_from_wx_tip = 2131362038;
        public static final int show_from_wx_title = 2131362001;
        public static final int sinaweibo = 2131361858;
        public static final int sohumicroblog = 2131361870;
        public static final int sohusuishenkan = 2131361871;
        public static final int ssdk_instapager_login_html = 2131361808;
        public static final int ssdk_oks_cancel = 2131361809;
        public static final int ssdk_oks_finish = 2131361810;
        public static final int ssdk_oks_list_friends = 2131361818;
        public static final int ssdk_oks_multi_share = 2131361814;
        public static final int ssdk_oks_pull_to_refresh = 2131361820;
        public static final int ssdk_oks_refreshing = 2131361822;
        public static final int ssdk_oks_release_to_refresh = 2131361821;
        public static final int ssdk_oks_select_a_friend = 2131361824;
        public static final int ssdk_oks_select_one_plat_at_least = 2131361817;
        public static final int ssdk_oks_shake2share = 2131361823;
        public static final int ssdk_oks_share = 2131361813;
        public static final int ssdk_oks_share_canceled = 2131361816;
        public static final int ssdk_oks_share_completed = 2131361815;
        public static final int ssdk_oks_share_failed = 2131361819;
        public static final int ssdk_oks_share_to = 2131361812;
        public static final int ssdk_oks_sharing = 2131361811;
        public static final int ssdk_recomm_app_friends_title = 2131361826;
        public static final int ssdk_recomm_click_for_more = 2131361838;
        public static final int ssdk_recomm_close = 2131361837;
        public static final int ssdk_recomm_download = 2131361827;
        public static final int ssdk_recomm_friends_sharing = 2131361829;
        public static final int ssdk_recomm_share_before_date = 2131361833;
        public static final int ssdk_recomm_share_before_hour = 2131361832;
        public static final int ssdk_recomm_share_before_minute = 2131361831;
        public static final int ssdk_recomm_share_before_second = 2131361830;
        public static final int ssdk_recomm_share_completed = 2131361840;
        public static final int ssdk_recomm_share_failed = 2131361841;
        public static final int ssdk_recomm_share_msg_link = 2131361835;
        public static final int ssdk_recomm_share_share_to_another_plats = 2131361825;
        public static final int ssdk_recomm_share_to = 2131361834;
        public static final int ssdk_recomm_today_news = 2131361836;
        public static final int ssdk_recomm_view_count = 2131361828;
        public static final int ssdk_recomm_webpage_def_title = 2131361839;
        public static final int storage_is_full = 2131361923;
        public static final int str_dialog_body = 2131361918;
        public static final int tencentweibo = 2131361859;
        public static final int timer_format = 2131361927;
        public static final int title_activity_a_ = 2131361916;
        public static final int title_activity_b_ = 2131361917;
        public static final int tumblr = 2131361882;
        public static final int twitter = 2131361865;
        public static final int unifiedorder_v3_wx = 2131362039;
        public static final int unregister_from_weixin = 2131362037;
        public static final int use_login_button = 2131361912;
        public static final int verify_password_null_tip = 2131361975;
        public static final int vkontakte = 2131361884;
        public static final int website = 2131361843;
        public static final int wechat = 2131361861;
        public static final int wechat_client_inavailable = 2131361845;
        public static final int wechatfavorite = 2131361863;
        public static final int wechatmoments = 2131361862;
        public static final int weibo_oauth_regiseter = 2131361842;
        public static final int weibo_upload_content = 2131361844;
        public static final int whatsapp = 2131361893;
        public static final int whatsapp_client_inavailable = 2131361854;
        public static final int yixin = 2131361886;
        public static final int yixin_client_inavailable = 2131361850;
        public static final int yixinmoments = 2131361887;
        public static final int youdao = 2131361874;

        public string() {
        }
    }

    public static final class style {
        public static final int ActionSheetStyleIOS6 = 2131165184;
        public static final int ActionSheetStyleIOS7 = 2131165185;
        public static final int AnimBottom = 2131165190;
        public static final int AppBaseTheme = 2131165186;
        public static final int AppTheme = 2131165187;
        public static final int MyDialogStyleBottom = 2131165191;
        public static final int dialog = 2131165188;
        public static final int loading_dialog = 2131165189;

        public style() {
        }
    }

    public static final class styleable {
        public static final int ActionSheet_actionSheetBackground = 0;
        public static final int ActionSheet_actionSheetPadding = 8;
        public static final int ActionSheet_actionSheetTextSize = 11;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_cancelButtonMarginTop = 10;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_otherButtonBottomBackground = 4;
        public static final int ActionSheet_otherButtonMiddleBackground = 3;
        public static final int ActionSheet_otherButtonSingleBackground = 5;
        public static final int ActionSheet_otherButtonSpacing = 9;
        public static final int ActionSheet_otherButtonTextColor = 7;
        public static final int ActionSheet_otherButtonTopBackground = 2;
        public static final int ActionSheets_actionSheetStyle = 0;
        public static final int[] ActionSheet = {R.attr.actionSheetBackground, R.attr.cancelButtonBackground, R.attr.otherButtonTopBackground, R.attr.otherButtonMiddleBackground, R.attr.otherButtonBottomBackground, R.attr.otherButtonSingleBackground, R.attr.cancelButtonTextColor, R.attr.otherButtonTextColor, R.attr.actionSheetPadding, R.attr.otherButtonSpacing, R.attr.cancelButtonMarginTop, R.attr.actionSheetTextSize};
        public static final int[] ActionSheets = {R.attr.actionSheetStyle};

        public styleable() {
        }
    }

    public static final class xml {
        public static final int preferences = 2131034112;

        public xml() {
        }
    }

    public R() {
    }
}
