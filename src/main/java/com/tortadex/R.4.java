package com.tortadex;

public final class R {

	public static final class style {
		public static final int AnimBottom = 0x7f0c002a;

		public static final int AnimationPreview = 0x7f0c0030;

		public static final int AppBaseTheme = 0x7f0c0001;

		public static final int AppTheme = 0x7f0c0002;

		public static final int ButtonBar = 0x7f0c0004;

		public static final int ButtonBarButton = 0x7f0c0005;

		public static final int CustomCheckboxTheme = 0x7f0c000e;

		public static final int DialogStyleBottom = 0x7f0c0029;

		public static final int FullscreenTheme = 0x7f0c0003;

		public static final int Loading = 0x7f0c0000;

		public static final int bg_btn_style = 0x7f0c001c;

		public static final int bottom_button_gray_style = 0x7f0c000d;

		public static final int chat_content_date_style = 0x7f0c002e;

		public static final int chat_text_date_style = 0x7f0c002d;

		public static final int chat_text_name_style = 0x7f0c002f;

		public static final int checkbox_theme = 0x7f0c002b;

		public static final int dialog = 0x7f0c000f;

		public static final int dialog_title_bg_style = 0x7f0c0010;

		public static final int dialog_title_content_style = 0x7f0c0011;

		public static final int dimission_text_front = 0x7f0c0028;

		public static final int loading_dialog = 0x7f0c002c;

		public static final int main_tab_bottom = 0x7f0c0012;

		public static final int nav_back_button_style = 0x7f0c0016;

		public static final int nav_button_style = 0x7f0c0018;

		public static final int nav_dtk_style = 0x7f0c0015;

		public static final int nav_ll_button_style = 0x7f0c001d;

		public static final int nav_save_button_style = 0x7f0c0017;

		public static final int nav_search_button_style = 0x7f0c001b;

		public static final int nav_stop_button_style = 0x7f0c001a;

		public static final int nav_upd_button_style = 0x7f0c0019;

		public static final int text_item_bg_bottom_style = 0x7f0c000b;

		public static final int text_item_bg_default_style = 0x7f0c000c;

		public static final int text_item_bg_middle_style = 0x7f0c000a;

		public static final int text_item_bg_top_style = 0x7f0c0009;

		public static final int title_bg_style = 0x7f0c0013;

		public static final int title_content_style = 0x7f0c0014;

		public static final int widget_edit_text_area_style = 0x7f0c0022;

		public static final int widget_edit_text_style = 0x7f0c0021;

		public static final int widget_listview_item_style = 0x7f0c0020;

		public static final int widget_listview_style = 0x7f0c001e;

		public static final int widget_scrollview_style = 0x7f0c001f;

		public static final int widget_text_view_style = 0x7f0c0006;

		public static final int widget_text_view_style1 = 0x7f0c0008;

		public static final int widget_text_view_style_2 = 0x7f0c0007;

		public static final int widget_text_view_style_black = 0x7f0c0023;

		public static final int widget_text_view_style_black_normal = 0x7f0c0024;

		public static final int widget_text_view_style_black_size = 0x7f0c0025;

		public static final int widget_text_view_style_gray = 0x7f0c0026;

		public static final int widget_text_view_style_gray_small = 0x7f0c0027;
	}

	public static final class string {
		public static final int privacy_prefs_category = 0x7f0a02a1;

		public static final int progressCanceled = 0x7f0a019f;

		public static final int progress_submiting = 0x7f0a001b;

		public static final int projectSort = 0x7f0a0194;

		public static final int promisePhoto = 0x7f0a004e;

		public static final int protectPoint = 0x7f0a01b2;

		/**
		 * for pull to refresh
		 */
		public static final int pull_to_refresh_footer_hint_ready = 0x7f0a02ce;

		public static final int pull_to_refresh_header_hint_loading = 0x7f0a02cc;

		public static final int pull_to_refresh_header_hint_normal = 0x7f0a02c9;

		public static final int pull_to_refresh_header_hint_normal2 = 0x7f0a02ca;

		public static final int pull_to_refresh_header_hint_ready = 0x7f0a02cb;

		public static final int pull_to_refresh_header_last_time = 0x7f0a02cd;

		public static final int pull_to_refresh_network_error = 0x7f0a02d1;

		public static final int pull_to_refresh_no_more_data = 0x7f0a02d0;

		public static final int pull_to_refresh_refreshing_label = 0x7f0a02cf;

		public static final int push = 0x7f0a0155;

		public static final int pushinfo = 0x7f0a021e;

		public static final int pushmsg_center_load_more_ongoing_text = 0x7f0a02c5;

		public static final int pushmsg_center_no_more_msg = 0x7f0a02c0;

		public static final int pushmsg_center_pull_down_text = 0x7f0a02c2;

		public static final int pushmsg_center_pull_down_update_time = 0x7f0a02c4;

		public static final int pushmsg_center_pull_release_text = 0x7f0a02c3;

		public static final int pushmsg_center_pull_up_text = 0x7f0a02c1;

		public static final int pwd = 0x7f0a0003;

		public static final int pwderror = 0x7f0a0009;

		public static final int px_knowledgehub = 0x7f0a01de;

		public static final int quit = 0x7f0a02a6;

		public static final int recordlist = 0x7f0a020f;

		public static final int refresh = 0x7f0a027e;

		public static final int refuse_reason = 0x7f0a0114;

		public static final int register_apply = 0x7f0a0151;

		public static final int register_for_tester = 0x7f0a000a;

		public static final int reject = 0x7f0a01fc;

		public static final int rejister_new_user = 0x7f0a0007;

		public static final int remark = 0x7f0a007d;

		public static final int remote_supervision = 0x7f0a0120;

		public static final int report = 0x7f0a0210;

		public static final int requestTimeHint = 0x7f0a00ba;

		public static final int request_data = 0x7f0a00ef;

		public static final int revision = 0x7f0a0296;

		public static final int rightSidePhoto = 0x7f0a005c;

		public static final int right_check_condition = 0x7f0a0129;

		public static final int righthand = 0x7f0a0168;

		public static final int rnpwd_tip = 0x7f0a01e8;

		public static final int rput_error_tip = 0x7f0a01e7;

		public static final int rputnpwd_error_tip = 0x7f0a01e9;

		public static final int ruzhi = 0x7f0a0034;

		public static final int rzxx1 = 0x7f0a006d;

		public static final int rzxx2 = 0x7f0a006e;

		public static final int rzxx3 = 0x7f0a006f;

		public static final int safetyPromisePhoto = 0x7f0a0051;

		public static final int saveAttendBtn = 0x7f0a0083;

		public static final int saveBtn = 0x7f0a0082;

		public static final int saveInfoNoNull = 0x7f0a01a0;

		public static final int saveSuccess = 0x7f0a0183;

		public static final int scan_finish_register = 0x7f0a0152;

		public static final int scan_for_register = 0x7f0a017c;

		public static final int scheduleTable = 0x7f0a022f;

		public static final int schedule_table = 0x7f0a0192;

		public static final int scheduletable = 0x7f0a01a1;

		public static final int scheduletable_result = 0x7f0a0191;

		public static final int schedulingperson = 0x7f0a0190;

		public static final int search_key = 0x7f0a01db;

		public static final int searchable_hint = 0x7f0a024a;

		public static final int securitycard = 0x7f0a003c;

		public static final int securrityProvePhoto = 0x7f0a0064;

		public static final int selectAll = 0x7f0a008c;

		public static final int select_staff = 0x7f0a016a;

		public static final int select_thing_do_staff = 0x7f0a016b;

		public static final int serucard = 0x7f0a0207;

		public static final int server_exception = 0x7f0a0014;

		public static final int set = 0x7f0a0000;

		public static final int set_locale = 0x7f0a02a9;

		public static final int set_locale_detail = 0x7f0a02aa;

		public static final int set_locale_popup = 0x7f0a02ab;

		public static final int set_song = 0x7f0a0255;

		public static final int set_title = 0x7f0a014f;

		public static final int setting_tip = 0x7f0a0024;

		public static final int shiftRecord = 0x7f0a01ba;

		public static final int shiftRecords = 0x7f0a01c0;

		public static final int show_player = 0x7f0a024c;

		public static final int sign = 0x7f0a01cc;

		public static final int smzcee = 0x7f0a015a;

		public static final int songs = 0x7f0a0260;

		public static final int sortby = 0x7f0a0247;

		public static final int sortby_length = 0x7f0a0249;

		public static final int sortby_name = 0x7f0a0248;

		public static final int speed_placeholder = 0x7f0a0292;

		public static final int sqlz = 0x7f0a0078;

		public static final int staff_bath = 0x7f0a00e0;

		public static final int staff_contract_date = 0x7f0a00eb;

		public static final int staff_contract_img = 0x7f0a00ea;

		public static final int staff_date = 0x7f0a00df;

		public static final int staff_hj = 0x7f0a00e8;

		public static final int staff_idcard = 0x7f0a00e6;

		public static final int staff_idcard_isright = 0x7f0a00e9;

		public static final int staff_ls = 0x7f0a00dd;

		public static final int staff_mz = 0x7f0a00e7;

		public static final int staff_name = 0x7f0a00de;

		public static final int staff_sex = 0x7f0a00e5;

		public static final int staff_type = 0x7f0a00e4;

		public static final int staff_xz = 0x7f0a00dc;

		public static final int start = 0x7f0a018b;

		public static final int startDate = 0x7f0a01b4;

		public static final int startdate = 0x7f0a01f8;

		public static final int startdatehint = 0x7f0a01ff;

		public static final int station = 0x7f0a018e;

		public static final int stop_monitor = 0x7f0a0125;

		public static final int subjectHint = 0x7f0a00b7;

		public static final int subjectIndex = 0x7f0a023d;

		public static final int subjectType = 0x7f0a023e;

		public static final int submitAnswer = 0x7f0a023c;

		public static final int submit_data = 0x7f0a0113;

		public static final int success = 0x7f0a00ed;

		public static final int successor = 0x7f0a01bc;

		public static final int supervise_docs = 0x7f0a013a;

		public static final int supervision = 0x7f0a00a8;

		public static final int supervision_explian = 0x7f0a0165;

		public static final int supervision_order = 0x7f0a0150;

		public static final int supervision_report_title = 0x7f0a0153;

		public static final int supervision_result = 0x7f0a015f;

		public static final int supervision_result_faceback = 0x7f0a015e;

		public static final int sure = 0x7f0a018f;

		public static final int surface_best_fit = 0x7f0a0278;

		public static final int surface_fill = 0x7f0a027b;

		public static final int surface_fit_horizontal = 0x7f0a0279;

		public static final int surface_fit_vertical = 0x7f0a027a;

		public static final int surface_original = 0x7f0a027c;

		public static final int surplus = 0x7f0a0215;

		public static final int sys_cancel = 0x7f0a001f;

		public static final int sys_cancel1 = 0x7f0a001e;

		public static final int sys_exception = 0x7f0a0011;

		public static final int sys_no = 0x7f0a0021;

		public static final int sys_sure = 0x7f0a001c;

		public static final int sys_tip = 0x7f0a0019;

		public static final int sys_yes = 0x7f0a0020;

		public static final int sys_zh = 0x7f0a01e3;

		public static final int syshelp = 0x7f0a01f0;

		public static final int tableList = 0x7f0a0138;

		public static final int takePic = 0x7f0a0080;

		public static final int take_phone_action = 0x7f0a0045;

		public static final int takepicture = 0x7f0a020e;

		public static final int task = 0x7f0a0029;

		public static final int taskDetailHint = 0x7f0a00bb;

		public static final int tasktoduty = 0x7f0a0221;

		public static final int temporary_data = 0x7f0a0018;

		public static final int ten_people = 0x7f0a0048;

		public static final int testProcessTag = 0x7f0a023b;

		public static final int textInfoEdit = 0x7f0a00d1;

		public static final int thumbnail = 0x7f0a027d;

		public static final int tile_handOver = 0x7f0a0094;

		public static final int time_0 = 0x7f0a0291;

		public static final int timeout_error = 0x7f0a0013;

		public static final int title = 0x7f0a026a;

		public static final int titleTag = 0x7f0a0236;

		public static final int title_back = 0x7f0a00c4;

		public static final int title_query = 0x7f0a00c6;

		public static final int title_rzxx_query = 0x7f0a006c;

		public static final int title_save = 0x7f0a00c5;

		public static final int to = 0x7f0a01b5;

		public static final int toDayTask = 0x7f0a01aa;

		public static final int track_audio = 0x7f0a027f;

		public static final int track_codec_info = 0x7f0a0283;

		public static final int track_framerate_info = 0x7f0a0287;

		public static final int track_language_info = 0x7f0a0284;

		public static final int track_resolution_info = 0x7f0a0286;

		public static final int track_samplerate_info = 0x7f0a0285;

		public static final int track_text = 0x7f0a0281;

		public static final int track_unknown = 0x7f0a0282;

		public static final int track_video = 0x7f0a0280;

		public static final int train = 0x7f0a002b;

		public static final int trainexam = 0x7f0a0233;

		public static final int trainplan = 0x7f0a0231;

		public static final int trainrecord = 0x7f0a0232;

		public static final int twenty_people = 0x7f0a0049;

		public static final int txl = 0x7f0a01da;

		public static final int txl_yg = 0x7f0a01dc;

		public static final int txl_yginfo = 0x7f0a01dd;

		public static final int type = 0x7f0a01b7;

		public static final int typeHint = 0x7f0a0084;

		public static final int un = 0x7f0a0002;

		public static final int unerror = 0x7f0a0008;

		public static final int unknown_album = 0x7f0a025e;

		public static final int unknown_artist = 0x7f0a025d;

		public static final int unknown_genre = 0x7f0a025f;

		public static final int unlocked = 0x7f0a0277;

		public static final int updpwd = 0x7f0a01ef;

		public static final int validation = 0x7f0a0274;

		public static final int version = 0x7f0a0294;

		public static final int video = 0x7f0a0265;

		public static final int video_player_16x9 = 0x7f0a02bd;

		public static final int video_player_4x3 = 0x7f0a02be;

		public static final int video_player_best_fit = 0x7f0a02b9;

		public static final int video_player_fill = 0x7f0a02bc;

		public static final int video_player_fit_horizontal = 0x7f0a02ba;

		public static final int video_player_fit_vertical = 0x7f0a02bb;

		public static final int video_player_original = 0x7f0a02bf;

		public static final int video_surveillance = 0x7f0a0160;

		public static final int vlc_authors = 0x7f0a029b;

		public static final int vlc_demo_dir = 0x7f0a02b8;

		public static final int weekday_friday = 0x7f0a021b;

		public static final int weekday_monday = 0x7f0a0217;

		public static final int weekday_saturday = 0x7f0a021c;

		public static final int weekday_sunday = 0x7f0a0216;

		public static final int weekday_thursday = 0x7f0a021a;

		public static final int weekday_tuesday = 0x7f0a0218;

		public static final int weekday_wednesday = 0x7f0a0219;

		public static final int where_empty = 0x7f0a0121;

		public static final int whichOne = 0x7f0a0085;

		public static final int whichOneApply = 0x7f0a0089;

		public static final int women = 0x7f0a0167;

		public static final int work = 0x7f0a002c;

		public static final int workReport = 0x7f0a01af;

		public static final int workRequery = 0x7f0a01b1;

		public static final int workRequeryResult = 0x7f0a01b3;

		public static final int xingbie = 0x7f0a0037;

		public static final int xingming = 0x7f0a0035;

		public static final int xlistview_footer_hint_normal = 0x7f0a00cb;

		public static final int xlistview_footer_hint_ready = 0x7f0a00cc;

		public static final int xlistview_header_hint_loading = 0x7f0a00c9;

		public static final int xlistview_header_hint_normal = 0x7f0a00c7;

		public static final int xlistview_header_hint_ready = 0x7f0a00c8;

		public static final int xlistview_header_last_time = 0x7f0a00ca;

		public static final int xsearch_loading = 0x7f0a02c6;

		public static final int ycsp = 0x7f0a0158;

		public static final int ycsq = 0x7f0a0157;

		public static final int yg = 0x7f0a002f;

		public static final int ygkq = 0x7f0a002e;

		public static final int zdlz = 0x7f0a0079;

		public static final int zhengjian = 0x7f0a0074;
	}

	public static final class styleable {
		public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 0x00000001;

		public static final int ButtonBarContainerTheme_buttonBarStyle = 0x00000000;

		public static final int[] ButtonBarContainerTheme = { 0x7f010000,
				0x7f010001 };
	}
}
