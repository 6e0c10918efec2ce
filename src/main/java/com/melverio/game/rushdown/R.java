package com.melverio.game.rushdown;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int black = 0x7f040001;
		public static final int black_text_shadow = 0x7f04000b;
		public static final int dark_green = 0x7f040009;
		public static final int gray = 0x7f040003;
		public static final int gray_line = 0x7f040005;
		public static final int gray_splitter = 0x7f040008;
		public static final int gray_text = 0x7f040007;
		public static final int green = 0x7f040004;
		public static final int light_gray = 0x7f040006;
		public static final int transparent = 0x7f040000;
		public static final int white = 0x7f040002;
		public static final int white_text_shadow = 0x7f04000a;
	}

	public static final class drawable {
		public static final int a = 0x7f020000;
		public static final int aaaaaaaa = 0x7f020001;
		public static final int bronze = 0x7f020002;
		public static final int btn_rate_cancel = 0x7f020003;
		public static final int btn_rate_cancel_on = 0x7f020004;
		public static final int btn_rate_cancel_selector = 0x7f020005;
		public static final int btn_rate_rate = 0x7f020006;
		public static final int btn_rate_rate_on = 0x7f020007;
		public static final int btn_rate_rate_selector = 0x7f020008;
		public static final int btn_rate_share = 0x7f020009;
		public static final int btn_rate_share_on = 0x7f02000a;
		public static final int btn_rate_share_selector = 0x7f02000b;
		public static final int default_achieved_icon = 0x7f02000c;
		public static final int default_locked_icon = 0x7f02000d;
		public static final int default_unachieved_icon = 0x7f02000e;
		public static final int dialog_btn_submit = 0x7f02000f;
		public static final int dialog_btn_submit_on = 0x7f020010;
		public static final int dialog_btn_submit_selector = 0x7f020011;
		public static final int dialog_change_bg = 0x7f020012;
		public static final int dialog_rate_bg = 0x7f020013;
		public static final int dialog_submit_bg = 0x7f020014;
		public static final int gold = 0x7f020015;
		public static final int highscore_btn_next = 0x7f020016;
		public static final int highscore_btn_next_on = 0x7f020017;
		public static final int highscore_btn_next_selector = 0x7f020018;
		public static final int highscore_btn_prev = 0x7f020019;
		public static final int highscore_btn_prev_on = 0x7f02001a;
		public static final int highscore_btn_prev_selector = 0x7f02001b;
		public static final int highscore_btn_top = 0x7f02001c;
		public static final int highscore_btn_top_on = 0x7f02001d;
		public static final int highscore_btn_top_selector = 0x7f02001e;
		public static final int icon = 0x7f02001f;
		public static final int input_bg = 0x7f020020;
		public static final int mode_btn_bg = 0x7f020021;
		public static final int mode_btn_bg_selected = 0x7f020022;
		public static final int mode_spinner = 0x7f020023;
		public static final int my_score_tip = 0x7f020024;
		public static final int pic = 0x7f020025;
		public static final int r_dlg_bg = 0x7f020026;
		public static final int r_dlg_cancel = 0x7f020027;
		public static final int r_dlg_cancel_default = 0x7f020028;
		public static final int r_dlg_cancel_pressed = 0x7f020029;
		public static final int r_dlg_download = 0x7f02002a;
		public static final int r_dlg_download_default = 0x7f02002b;
		public static final int r_dlg_download_pressed = 0x7f02002c;
		public static final int score_header_bg = 0x7f02002d;
		public static final int score_list_bg = 0x7f02002e;
		public static final int score_mode_bg = 0x7f02002f;
		public static final int showme_bg = 0x7f020030;
		public static final int silver = 0x7f020031;
		public static final int tab_left_selector = 0x7f020032;
		public static final int tab_middle_selector = 0x7f020033;
		public static final int tab_pressed_left = 0x7f020034;
		public static final int tab_pressed_middle = 0x7f020035;
		public static final int tab_pressed_right = 0x7f020036;
		public static final int tab_right_selector = 0x7f020037;
		public static final int tab_selected_left = 0x7f020038;
		public static final int tab_selected_middle = 0x7f020039;
		public static final int tab_selected_right = 0x7f02003a;
		public static final int tab_unselected_left = 0x7f02003b;
		public static final int tab_unselected_middle = 0x7f02003c;
		public static final int tab_unselected_right = 0x7f02003d;
		public static final int toast_bg = 0x7f02003e;
	}

	public static final class id {
		public static final int achievement_count = 0x7f07000a;
		public static final int achievement_description = 0x7f07002f;
		public static final int achievement_name = 0x7f07000b;
		public static final int achievement_title = 0x7f07002e;
		public static final int achievements_header_edge = 0x7f07000c;
		public static final int achievements_header_layout = 0x7f070007;
		public static final int achievements_list = 0x7f07000d;
		public static final int ad_area = 0x7f070039;
		public static final int ad_layout = 0x7f070028;
		public static final int content_pannel = 0x7f07003a;
		public static final int daily_highscores = 0x7f07001d;
		public static final int dialog_cancel_btn = 0x7f070013;
		public static final int dialog_change_btn = 0x7f07000e;
		public static final int dialog_rate_btn = 0x7f070011;
		public static final int dialog_share_btn = 0x7f070012;
		public static final int dialog_submit_btn = 0x7f070010;
		public static final int game_icon = 0x7f070008;
		public static final int game_rendersurfaceview = 0x7f070038;
		public static final int game_title = 0x7f070009;
		public static final int highscores_layout = 0x7f070014;
		public static final int highscores_list = 0x7f070027;
		public static final int history_highscores = 0x7f07001e;
		public static final int image = 0x7f07002d;
		public static final int local_highscores = 0x7f07001c;
		public static final int medal = 0x7f070036;
		public static final int mode_A_btn = 0x7f070016;
		public static final int mode_B_btn = 0x7f070017;
		public static final int mode_C_btn = 0x7f070018;
		public static final int mode_D_btn = 0x7f07002a;
		public static final int mode_E_btn = 0x7f07002b;
		public static final int mode_F_btn = 0x7f07002c;
		public static final int mode_btns_layout = 0x7f070015;
		public static final int mode_spinner = 0x7f070019;
		public static final int score_header = 0x7f07001a;
		public static final int score_info = 0x7f070037;
		public static final int tab_layout = 0x7f07001b;
		public static final int player_name = 0x7f070035;
		public static final int score_rank = 0x7f070034;
		public static final int page_icon = 0x7f070030;
		public static final int page_tip = 0x7f070031;
		public static final int top_icon = 0x7f070032;
		public static final int top_tip = 0x7f070033;
		public static final int network_progress = 0x7f070029;
		public static final int my_name_no_score = 0x7f070021;
		public static final int showme = 0x7f07001f;
		public static final int my_score_tip = 0x7f070020;
		public static final int no_score_tip = 0x7f070022;
		public static final int my_score_layout = 0x7f070023;
		public static final int my_score_rank = 0x7f070024;
		public static final int my_name = 0x7f070025;
		public static final int my_score = 0x7f070026;
		public static final int r_dlg_close = 0x7f070000;
		public static final int r_dlg_img_1 = 0x7f070001;
		public static final int r_dlg_title_1 = 0x7f070002;
		public static final int r_dlg_img_2 = 0x7f070003;
		public static final int r_dlg_title_2 = 0x7f070004;
		public static final int r_dlg_img_3 = 0x7f070005;
		public static final int r_dlg_title_3 = 0x7f070006;
		public static final int r_dlg_icon = 0x7f07003b;
		public static final int r_dlg_title = 0x7f07003c;
		public static final int r_dlg_desc = 0x7f07003d;
		public static final int r_dlg_download = 0x7f07003e;
		public static final int r_dlg_cancel = 0x7f07003f;
		public static final int toast_layout_root = 0x7f070040;
		public static final int text = 0x7f070041;
		public static final int username_edit = 0x7f07000f;
	}

	public static final class layout {
		public static final int achievements_list = 0x7f030000;
		public static final int dialog_change_name = 0x7f030001;
		public static final int dialog_input_name = 0x7f030002;
		public static final int dialog_rate = 0x7f030003;
		public static final int highscores = 0x7f030004;
		public static final int list_item_achievement = 0x7f030005;
		public static final int list_item_page = 0x7f030006;
		public static final int list_item_score = 0x7f030007;
		public static final int main = 0x7f030008;
		public static final int r_dlg = 0x7f030009;
		public static final int toast_layout = 0x7f03000a;
	}

	public static final class string {
		public static final int app_name = 0x7f050011;
		public static final int recommend_content = 0x7f050012;
		public static final int recommend_content_2 = 0x7f050013;
		public static final int daily = 0x7f050003;
		public static final int highscores_score_label = 0x7f050000;
		public static final int local = 0x7f050002;
		public static final int achievement = 0x7f050001;
		public static final int no_score_tip = 0x7f050008;
		public static final int dialog_btn_close = 0x7f050007;
		public static final int dialog_btn_retry = 0x7f050006;
		public static final int dialog_submit_failed_message = 0x7f050005;
		public static final int history = 0x7f050004;
		public static final int top = 0x7f05000b;
		public static final int next = 0x7f050009;
		public static final int prev = 0x7f05000a;
		public static final int share_content = 0x7f05000c;
		public static final int share_content_score = 0x7f05000d;
		public static final int share_content_score_mode = 0x7f05000e;
		public static final int share_content_level = 0x7f05000f;
		public static final int share_content_level_mode = 0x7f050010;
	}

	public static final class array {
		public static final int new_in_version_changes = 0x7f080001;
		public static final int new_in_version_versioncode = 0x7f080000;
	}

	public static final class style {
		public static final int Theme_Dialog_NoTitle = 0x7f060000;
		public static final int Theme_NoBackground = 0x7f060001;
	}
}
