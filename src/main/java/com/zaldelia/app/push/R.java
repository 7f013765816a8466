package com.zaldelia.app.push;

public final class R {
	public static final class style {
		public static final int MyDialogStyle = 2131689666;
	}
	public static final class layout {
		public static final int jpush_popwin_layout = 2131427445;
		public static final int jpush_webview_layout = 2131427446;
	}
	public static final class id {
		public static final int actionbarLayoutId = 2131296280;
		public static final int fullWebView = 2131296454;
		public static final int imgRichpushBtnBack = 2131296473;
		public static final int imgView = 2131296474;
		public static final int popLayoutId = 2131296572;
		public static final int pushPrograssBar = 2131296577;
		public static final int rlRichpushTitleBar = 2131296593;
		public static final int tvRichpushTitle = 2131296749;
		public static final int wvPopwin = 2131296883;
	}
	public static final class drawable {
		public static final int jpush_ic_richpush_actionbar_back = 2131230886;
		public static final int jpush_ic_richpush_actionbar_divider = 2131230887;
		public static final int jpush_richpush_btn_selector = 2131230888;
		public static final int jpush_richpush_progressbar = 2131230889;
	}
}
