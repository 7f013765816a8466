package com.zaldelia.app.common;

public final class R {
	
	public static final class attr {
		public static final int font = 2130968728;
		public static final int fontProviderAuthority = 2130968730;
		public static final int fontProviderCerts = 2130968731;
		public static final int fontProviderFetchStrategy = 2130968732;
		public static final int fontProviderFetchTimeout = 2130968733;
		public static final int fontProviderPackage = 2130968734;
		public static final int fontProviderQuery = 2130968735;
		public static final int fontStyle = 2130968736;
		public static final int fontWeight = 2130968737;
	}
	
	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131034112;
	}
	
	public static final class color {
		public static final int notification_action_color_filter = 2131099743;
		public static final int notification_icon_bg_color = 2131099744;
		public static final int notification_material_background_media_default_color = 2131099745;
		public static final int primary_text_default_material_dark = 2131099750;
		public static final int ripple_material_light = 2131099755;
		public static final int secondary_text_default_material_dark = 2131099756;
		public static final int secondary_text_default_material_light = 2131099757;
	}
	
	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131165265;
		public static final int compat_button_inset_vertical_material = 2131165266;
		public static final int compat_button_padding_horizontal_material = 2131165267;
		public static final int compat_button_padding_vertical_material = 2131165268;
		public static final int compat_control_corner_material = 2131165269;
		public static final int notification_action_icon_size = 2131165325;
		public static final int notification_action_text_size = 2131165326;
		public static final int notification_big_circle_margin = 2131165327;
		public static final int notification_content_margin_start = 2131165328;
		public static final int notification_large_icon_height = 2131165329;
		public static final int notification_large_icon_width = 2131165330;
		public static final int notification_main_column_padding_top = 2131165331;
		public static final int notification_media_narrow_margin = 2131165332;
		public static final int notification_right_icon_size = 2131165333;
		public static final int notification_right_side_padding_top = 2131165334;
		public static final int notification_small_icon_background_padding = 2131165335;
		public static final int notification_small_icon_size_as_large = 2131165336;
		public static final int notification_subtext_size = 2131165337;
		public static final int notification_top_pad = 2131165338;
		public static final int notification_top_pad_large_text = 2131165339;
	}
	
	public static final class drawable {
		public static final int notification_action_background = 2131230903;
		public static final int notification_bg = 2131230904;
		public static final int notification_bg_low = 2131230905;
		public static final int notification_bg_low_normal = 2131230906;
		public static final int notification_bg_low_pressed = 2131230907;
		public static final int notification_bg_normal = 2131230908;
		public static final int notification_bg_normal_pressed = 2131230909;
		public static final int notification_icon_background = 2131230910;
		public static final int notification_template_icon_bg = 2131230911;
		public static final int notification_template_icon_low_bg = 2131230912;
		public static final int notification_tile_bg = 2131230913;
		public static final int notify_panel_notification_icon_bg = 2131230914;
	}
	
	public static final class id {
		public static final int action0 = 2131296262;
		public static final int action_container = 2131296270;
		public static final int action_divider = 2131296272;
		public static final int action_image = 2131296273;
		public static final int action_text = 2131296279;
		public static final int actions = 2131296281;
		public static final int async = 2131296295;
		public static final int blocking = 2131296299;
		public static final int cancel_action = 2131296345;
		public static final int chronometer = 2131296359;
		public static final int end_padder = 2131296405;
		public static final int forever = 2131296443;
		public static final int icon = 2131296469;
		public static final int icon_group = 2131296470;
		public static final int info = 2131296476;
		public static final int italic = 2131296477;
		public static final int line1 = 2131296516;
		public static final int line3 = 2131296517;
		public static final int media_actions = 2131296547;
		public static final int normal = 2131296555;
		public static final int notification_background = 2131296556;
		public static final int notification_main_column = 2131296557;
		public static final int notification_main_column_container = 2131296558;
		public static final int right_icon = 2131296591;
		public static final int right_side = 2131296592;
		public static final int status_bar_latest_event_content = 2131296706;
		public static final int text = 2131296714;
		public static final int text2 = 2131296715;
		public static final int time = 2131296722;
		public static final int title = 2131296723;
	}
	
	public static final class integer {
		public static final int cancel_button_image_alpha = 2131361796;
		public static final int status_bar_notification_info_maxnum = 2131361801;
	}
	
	public static final class layout {
		public static final int notification_action = 2131427460;
		public static final int notification_action_tombstone = 2131427461;
		public static final int notification_media_action = 2131427462;
		public static final int notification_media_cancel_action = 2131427463;
		public static final int notification_template_big_media = 2131427464;
		public static final int notification_template_big_media_custom = 2131427465;
		public static final int notification_template_big_media_narrow = 2131427466;
		public static final int notification_template_big_media_narrow_custom = 2131427467;
		public static final int notification_template_custom_big = 2131427468;
		public static final int notification_template_icon_group = 2131427469;
		public static final int notification_template_lines_media = 2131427470;
		public static final int notification_template_media = 2131427471;
		public static final int notification_template_media_custom = 2131427472;
		public static final int notification_template_part_chronometer = 2131427473;
		public static final int notification_template_part_time = 2131427474;
	}
	
	public static final class string {
		public static final int app_name = 2131624021;
		public static final int status_bar_notification_info_overflow = 2131624430;
	}
	
	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131689761;
		public static final int TextAppearance_Compat_Notification_Info = 2131689762;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131689763;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131689764;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689765;
		public static final int TextAppearance_Compat_Notification_Media = 2131689766;
		public static final int TextAppearance_Compat_Notification_Time = 2131689767;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131689768;
		public static final int TextAppearance_Compat_Notification_Title = 2131689769;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131689770;
		public static final int Widget_Compat_NotificationActionContainer = 2131689911;
		public static final int Widget_Compat_NotificationActionText = 2131689912;
	}
	
	public static final class styleable {
		public static final int[] FontFamily = { 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735 };
		public static final int[] FontFamilyFont = { 2130968728, 2130968736, 2130968737 };
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
	}

}
