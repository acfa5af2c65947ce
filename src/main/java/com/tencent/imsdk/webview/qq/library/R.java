package com.tencent.imsdk.webview.qq.library;

public final class R {

    public static final class anim {
        public static final int com_tencent_msdk_webview_more_dialog_enter = 2131034124;
        public static final int com_tencent_msdk_webview_more_dialog_exit = 2131034125;
    }

    public static final class color {
        public static final int thrdcall_black = 2131492995;
        public static final int thrdcall_menu_normal = 2131492996;
        public static final int thrdcall_menu_pressed = 2131492997;
        public static final int thrdcall_menu_text_color = 2131492998;
        public static final int thrdcall_menu_text_shadow_color = 2131492999;
        public static final int thrdcall_more_text_shadow_color = 2131493000;
        public static final int thrdcall_sharetext_color = 2131493001;
        public static final int thrdcall_theme_page_bkg_normal = 2131493002;
        public static final int thrdcall_transparent = 2131493003;
        public static final int thrdcall_white = 2131493004;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230880;
        public static final int thrdcall_back_btn_height = 2131232366;
        public static final int thrdcall_back_text_size = 2131232367;
        public static final int thrdcall_cus_height = 2131232368;
        public static final int thrdcall_dialog_content_margin = 2131232369;
        public static final int thrdcall_folder_chooser_title_height = 2131232370;
        public static final int thrdcall_folder_chooser_title_image_margin_left = 2131232371;
        public static final int thrdcall_folder_chooser_title_image_margin_right = 2131232372;
        public static final int thrdcall_grid_item_height = 2131232373;
        public static final int thrdcall_grid_item_icon_height = 2131232374;
        public static final int thrdcall_list_divider_height = 2131232375;
        public static final int thrdcall_list_header_height = 2131232376;
        public static final int thrdcall_list_header_item_margine = 2131232377;
        public static final int thrdcall_list_header_item_padding = 2131232378;
        public static final int thrdcall_list_header_item_size = 2131232379;
        public static final int thrdcall_menu_btn_height = 2131232380;
        public static final int thrdcall_menu_btn_inner_cancel_margin = 2131232381;
        public static final int thrdcall_menu_btn_inner_margin = 2131232382;
        public static final int thrdcall_menu_item_height_base = 2131232383;
        public static final int thrdcall_menu_item_icon_left_padding = 2131232384;
        public static final int thrdcall_menu_item_icon_top_padding = 2131232385;
        public static final int thrdcall_menu_item_text_left_padding = 2131232386;
        public static final int thrdcall_menu_padding_bottom = 2131232387;
        public static final int thrdcall_menu_padding_lr = 2131232388;
        public static final int thrdcall_menu_padding_top = 2131232389;
        public static final int thrdcall_menu_window_width = 2131232390;
        public static final int thrdcall_more_cancel_margin = 2131230857;
        public static final int thrdcall_more_cancel_margin_land = 2131232391;
        public static final int thrdcall_more_divider_text_size = 2131232392;
        public static final int thrdcall_more_header_text_size = 2131232393;
        public static final int thrdcall_more_icon_leftpadding = 2131232394;
        public static final int thrdcall_more_icon_margin = 2131232395;
        public static final int thrdcall_more_icon_size = 2131232396;
        public static final int thrdcall_more_item_height = 2131232397;
        public static final int thrdcall_more_item_widht = 2131232398;
        public static final int thrdcall_more_text_leftmargin = 2131232399;
        public static final int thrdcall_more_text_size = 2131232400;
        public static final int thrdcall_more_window_height = 2131232401;
        public static final int thrdcall_search_engine_dialog_item_height = 2131232402;
        public static final int thrdcall_share_dialog_icon_height = 2131232403;
        public static final int thrdcall_share_dialog_icon_width = 2131232404;
        public static final int thrdcall_share_to_item_margin = 2131232405;
        public static final int thrdcall_textsize_10 = 2131232406;
        public static final int thrdcall_textsize_16 = 2131232407;
        public static final int thrdcall_textsize_17 = 2131232408;
        public static final int thrdcall_textsize_18 = 2131232409;
        public static final int thrdcall_textsize_20 = 2131232410;
        public static final int thrdcall_titlebar_btn_margine = 2131232411;
        public static final int thrdcall_titlebar_btn_padding = 2131232412;
        public static final int thrdcall_toolbar_btn_height = 2131232413;
        public static final int thrdcall_toolbar_btn_margin = 2131232414;
        public static final int thrdcall_toolbar_btn_width = 2131232415;
        public static final int thrdcall_toolbar_height = 2131230858;
        public static final int thrdcall_toolbar_land_height = 2131232416;
        public static final int thrdcall_toolbar_plusbtn_size = 2131232417;
    }

    public static final class drawable {
        public static final int com_tencent_msdk_webview_action_sheet_base_9 = 2130837742;
        public static final int com_tencent_msdk_webview_action_sheet_button_cancel_click = 2130837743;
        public static final int com_tencent_msdk_webview_action_sheet_button_cancel_normal = 2130837744;
        public static final int com_tencent_msdk_webview_bg_light = 2130837745;
        public static final int com_tencent_msdk_webview_browser_dialog_btn_cancel_bkg = 2130837746;
        public static final int com_tencent_msdk_webview_close = 2130837747;
        public static final int com_tencent_msdk_webview_delete_fg = 2130837748;
        public static final int com_tencent_msdk_webview_fav = 2130837749;
        public static final int com_tencent_msdk_webview_left = 2130837750;
        public static final int com_tencent_msdk_webview_more = 2130837751;
        public static final int com_tencent_msdk_webview_open_by_other_browser = 2130837752;
        public static final int com_tencent_msdk_webview_open_by_qq_browser = 2130837753;
        public static final int com_tencent_msdk_webview_qqbrowser = 2130837754;
        public static final int com_tencent_msdk_webview_refresh = 2130837755;
        public static final int com_tencent_msdk_webview_right = 2130837756;
        public static final int com_tencent_msdk_webview_share_friend = 2130837757;
        public static final int com_tencent_msdk_webview_share_qq = 2130837758;
        public static final int com_tencent_msdk_webview_share_qzone = 2130837759;
        public static final int com_tencent_msdk_webview_share_weixin = 2130837760;
        public static final int com_tencent_msdk_webview_sheet_btn_cancel_bkg = 2130837761;
        public static final int com_tencent_msdk_webview_stop = 2130837762;
        public static final int com_tencent_msdk_webview_titlebar_bkg = 2130837763;
        public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg = 2130837764;
        public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg_normal = 2130837765;
        public static final int com_tencent_msdk_webview_titlebar_btn_back_bkg_pressed = 2130837766;
        public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg = 2130837767;
        public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg_normal = 2130837768;
        public static final int com_tencent_msdk_webview_titlebar_btn_more_bkg_pressed = 2130837769;
        public static final int com_tencent_msdk_webview_toolbar_back_bkg = 2130837770;
        public static final int com_tencent_msdk_webview_toolbar_bg = 2130837771;
        public static final int com_tencent_msdk_webview_toolbar_btn_fg = 2130837772;
        public static final int com_tencent_msdk_webview_toolbar_btn_fg_pressed = 2130837773;
        public static final int thrdcall_delete_bg = 2130838110;
        public static final int thrdcall_shareitems_bg = 2130838111;
        public static final int thrdcall_sheet_cancel_btn_click = 2130838112;
        public static final int thrdcall_sheet_cancel_btn_normal = 2130838113;
        public static final int thrdcall_transparent = 2130838114;
    }

    public static final class id {
        public static final int back = 2131558606;
        public static final int dlg_btn_cancel = 2131558594;
        public static final int dlg_gridview = 2131558593;
        public static final int fav = 2131558597;
        public static final int forward = 2131558607;
        public static final int itemImage = 2131558591;
        public static final int itemText = 2131558592;
        public static final int land_fav = 2131558611;
        public static final int land_more = 2131558612;
        public static final int land_open_by_qq_browser = 2131558610;
        public static final int more = 2131558599;
        public static final int open_by_qq_browser = 2131558598;
        public static final int playout = 2131558595;
        public static final int r_toolbar = 2131558602;
        public static final int refresh = 2131558609;
        public static final int return_app = 2131558604;
        public static final int s_back = 2131558603;
        public static final int stop = 2131558608;
        public static final int titlebar = 2131558596;
        public static final int toolbar = 2131558605;
        public static final int toolbar_holder = 2131558601;
        public static final int webview = 2131558590;
        public static final int webview_framelayout = 2131558600;
        public static final int wlayout = 2131558589;
    }

    public static final class layout {
        public static final int com_tencent_msdk_webview = 2130968619;
        public static final int com_tencent_msdk_webview_colors = 2130968620;
        public static final int com_tencent_msdk_webview_dimens = 2130968621;
        public static final int com_tencent_msdk_webview_dlg_griditem = 2130968622;
        public static final int com_tencent_msdk_webview_dlg_sheet = 2130968623;
        public static final int com_tencent_msdk_webview_strings = 2130968624;
        public static final int com_tencent_msdk_webview_window = 2130968625;
    }

    public static final class string {
        public static final int msdk_more_shareToQQ = 2131165544;
        public static final int msdk_more_shareToQQ_url_too_long = 2131165545;
        public static final int msdk_more_shareToQzone = 2131165546;
        public static final int msdk_more_shareToWx = 2131165547;
        public static final int msdk_more_shareToWxFriend = 2131165548;
        public static final int msdk_uninstall_qq = 2131165549;
        public static final int msdk_uninstall_wx = 2131165550;
        public static final int msdk_untitle_share = 2131165551;
        public static final int msdk_upload_file_title = 2131165552;
        public static final int thrdcall_back = 2131165598;
        public static final int thrdcall_cancel = 2131165599;
        public static final int thrdcall_confirm = 2131165600;
        public static final int thrdcall_copy_sucsess = 2131165601;
        public static final int thrdcall_copylink = 2131165602;
        public static final int thrdcall_fav = 2131165603;
        public static final int thrdcall_fitscreen = 2131165604;
        public static final int thrdcall_image_viewer_save_failed = 2131165605;
        public static final int thrdcall_menu_bookmark = 2131165606;
        public static final int thrdcall_menu_fav = 2131165607;
        public static final int thrdcall_menu_readmode = 2131165608;
        public static final int thrdcall_menu_saveflow = 2131165609;
        public static final int thrdcall_openbrowser = 2131165610;
        public static final int thrdcall_openqbx = 2131165611;
        public static final int thrdcall_recom_mtt_content = 2131165612;
        public static final int thrdcall_recom_mtt_title = 2131165613;
        public static final int thrdcall_save_pic_item = 2131165614;
        public static final int thrdcall_save_pic_title = 2131165615;
        public static final int thrdcall_save_success = 2131165616;
        public static final int thrdcall_share = 2131165617;
        public static final int thrdcall_share_more = 2131165618;
        public static final int thrdcall_share_qq = 2131165619;
        public static final int thrdcall_share_to = 2131165620;
        public static final int thrdcall_sharepage_find_app_fail = 2131165621;
        public static final int thrdcall_ss = 2131165622;
        public static final int thrdcall_unfetch_url = 2131165623;
    }
}
