package com.melverio.api.scoreclient;

public final class R {

    public static final class array {
        public static final int new_in_version_changes = 2131230721;
        public static final int new_in_version_versioncode = 2131230720;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int a = 2130837504;
        public static final int aaaaaaaa = 2130837505;
        public static final int bronze = 2130837506;
        public static final int btn_rate_cancel = 2130837507;
        public static final int btn_rate_cancel_on = 2130837508;
        public static final int btn_rate_cancel_selector = 2130837509;
        public static final int btn_rate_rate = 2130837510;
        public static final int btn_rate_rate_on = 2130837511;
        public static final int btn_rate_rate_selector = 2130837512;
        public static final int btn_rate_share = 2130837513;
        public static final int btn_rate_share_on = 2130837514;
        public static final int btn_rate_share_selector = 2130837515;
        public static final int default_achieved_icon = 2130837516;
        public static final int default_locked_icon = 2130837517;
        public static final int default_unachieved_icon = 2130837518;
        public static final int dialog_btn_submit = 2130837519;
        public static final int dialog_btn_submit_on = 2130837520;
        public static final int dialog_btn_submit_selector = 2130837521;
        public static final int dialog_change_bg = 2130837522;
        public static final int dialog_rate_bg = 2130837523;
        public static final int dialog_submit_bg = 2130837524;
        public static final int gold = 2130837525;
        public static final int highscore_btn_next = 2130837526;
        public static final int highscore_btn_next_on = 2130837527;
        public static final int highscore_btn_next_selector = 2130837528;
        public static final int highscore_btn_prev = 2130837529;
        public static final int highscore_btn_prev_on = 2130837530;
        public static final int highscore_btn_prev_selector = 2130837531;
        public static final int highscore_btn_top = 2130837532;
        public static final int highscore_btn_top_on = 2130837533;
        public static final int highscore_btn_top_selector = 2130837534;
        public static final int icon = 2130837535;
        public static final int input_bg = 2130837536;
        public static final int mode_btn_bg = 2130837537;
        public static final int mode_btn_bg_selected = 2130837538;
        public static final int mode_spinner = 2130837539;
        public static final int my_score_tip = 2130837540;
        public static final int pic = 2130837541;
        public static final int r_dlg_bg = 2130837542;
        public static final int r_dlg_cancel = 2130837543;
        public static final int r_dlg_cancel_default = 2130837544;
        public static final int r_dlg_cancel_pressed = 2130837545;
        public static final int r_dlg_download = 2130837546;
        public static final int r_dlg_download_default = 2130837547;
        public static final int r_dlg_download_pressed = 2130837548;
        public static final int score_header_bg = 2130837549;
        public static final int score_list_bg = 2130837550;
        public static final int score_mode_bg = 2130837551;
        public static final int showme_bg = 2130837552;
        public static final int silver = 2130837553;
        public static final int tab_left_selector = 2130837554;
        public static final int tab_middle_selector = 2130837555;
        public static final int tab_pressed_left = 2130837556;
        public static final int tab_pressed_middle = 2130837557;
        public static final int tab_pressed_right = 2130837558;
        public static final int tab_right_selector = 2130837559;
        public static final int tab_selected_left = 2130837560;
        public static final int tab_selected_middle = 2130837561;
        public static final int tab_selected_right = 2130837562;
        public static final int tab_unselected_left = 2130837563;
        public static final int tab_unselected_middle = 2130837564;
        public static final int tab_unselected_right = 2130837565;
        public static final int toast_bg = 2130837566;
    }

    public static final class layout {
        public static final int achievements_list = 2130903040;
        public static final int dialog_change_name = 2130903041;
        public static final int dialog_input_name = 2130903042;
        public static final int dialog_rate = 2130903043;
        public static final int highscores = 2130903044;
        public static final int list_item_achievement = 2130903045;
        public static final int list_item_page = 2130903046;
        public static final int list_item_score = 2130903047;
        public static final int main = 2130903048;
        public static final int r_dlg = 2130903049;
        public static final int toast_layout = 2130903050;
    }

    public static final class string {
        public static final int achievement = 2131034113;
        public static final int app_name = 2131034129;
        public static final int daily = 2131034115;
        public static final int dialog_btn_close = 2131034119;
        public static final int dialog_btn_retry = 2131034118;
        public static final int dialog_submit_failed_message = 2131034117;
        public static final int highscores_score_label = 2131034112;
        public static final int history = 2131034116;
        public static final int local = 2131034114;
        public static final int next = 2131034121;
        public static final int no_score_tip = 2131034120;
        public static final int prev = 2131034122;
        public static final int recommend_content = 2131034130;
        public static final int recommend_content_2 = 2131034131;
        public static final int share_content = 2131034124;
        public static final int share_content_level = 2131034127;
        public static final int share_content_level_mode = 2131034128;
        public static final int share_content_score = 2131034125;
        public static final int share_content_score_mode = 2131034126;
        public static final int top = 2131034123;
    }

    public static final class style {
        public static final int Theme_Dialog_NoTitle = 2131099648;
        public static final int Theme_NoBackground = 2131099649;
    }

    public static final class color {
        public static final int black = 2130968577;
        public static final int black_text_shadow = 2130968587;
        public static final int dark_green = 2130968585;
        public static final int gray = 2130968579;
        public static final int gray_line = 2130968581;
        public static final int gray_splitter = 2130968584;
        public static final int gray_text = 2130968583;
        public static final int green = 2130968580;
        public static final int light_gray = 2130968582;
        public static final int transparent = 2130968576;
        public static final int white = 2130968578;
        public static final int white_text_shadow = 2130968586;
    }

    public static final class id {
        public static final int achievement_count = 2131165194;
        public static final int achievement_description = 2131165231;
        public static final int achievement_name = 2131165195;
        public static final int achievement_title = 2131165230;
        public static final int achievements_header_edge = 2131165196;
        public static final int achievements_header_layout = 2131165191;
        public static final int achievements_list = 2131165197;
        public static final int ad_area = 2131165241;
        public static final int ad_layout = 2131165224;
        public static final int content_pannel = 2131165242;
        public static final int daily_highscores = 2131165213;
        public static final int dialog_cancel_btn = 2131165203;
        public static final int dialog_change_btn = 2131165198;
        public static final int dialog_rate_btn = 2131165201;
        public static final int dialog_share_btn = 2131165202;
        public static final int dialog_submit_btn = 2131165200;
        public static final int game_icon = 2131165192;
        public static final int game_rendersurfaceview = 2131165240;
        public static final int game_title = 2131165193;
        public static final int highscores_layout = 2131165204;
        public static final int highscores_list = 2131165223;
        public static final int history_highscores = 2131165214;
        public static final int image = 2131165229;
        public static final int local_highscores = 2131165212;
        public static final int medal = 2131165238;
        public static final int mode_A_btn = 2131165206;
        public static final int mode_B_btn = 2131165207;
        public static final int mode_C_btn = 2131165208;
        public static final int mode_D_btn = 2131165226;
        public static final int mode_E_btn = 2131165227;
        public static final int mode_F_btn = 2131165228;
        public static final int mode_btns_layout = 2131165205;
        public static final int mode_spinner = 2131165209;
        public static final int my_name = 2131165221;
        public static final int my_name_no_score = 2131165217;
        public static final int my_score = 2131165222;
        public static final int my_score_layout = 2131165219;
        public static final int my_score_rank = 2131165220;
        public static final int my_score_tip = 2131165216;
        public static final int network_progress = 2131165225;
        public static final int no_score_tip = 2131165218;
        public static final int page_icon = 2131165232;
        public static final int page_tip = 2131165233;
        public static final int player_name = 2131165237;
        public static final int r_dlg_cancel = 2131165247;
        public static final int r_dlg_close = 2131165184;
        public static final int r_dlg_desc = 2131165245;
        public static final int r_dlg_download = 2131165246;
        public static final int r_dlg_icon = 2131165243;
        public static final int r_dlg_img_1 = 2131165185;
        public static final int r_dlg_img_2 = 2131165187;
        public static final int r_dlg_img_3 = 2131165189;
        public static final int r_dlg_title = 2131165244;
        public static final int r_dlg_title_1 = 2131165186;
        public static final int r_dlg_title_2 = 2131165188;
        public static final int r_dlg_title_3 = 2131165190;
        public static final int score_header = 2131165210;
        public static final int score_info = 2131165239;
        public static final int score_rank = 2131165236;
        public static final int showme = 2131165215;
        public static final int tab_layout = 2131165211;
        public static final int text = 2131165249;
        public static final int toast_layout_root = 2131165248;
        public static final int top_icon = 2131165234;
        public static final int top_tip = 2131165235;
        public static final int username_edit = 2131165199;
    }
}
