package com.lanmetra;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int dialog_button=0x7f050000;
        public static final int widget_emerald_green=0x7f050001;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int background=0x7f020001;
        public static final int browncircle=0x7f020002;
        public static final int clock_center_white=0x7f020003;
        public static final int dial=0x7f020004;
        public static final int hourhand=0x7f020005;
        public static final int menu=0x7f020006;
        public static final int minutehand=0x7f020007;
        public static final int pointer=0x7f020008;
        public static final int refresh=0x7f020009;
        public static final int secondhand=0x7f02000a;
        public static final int whitecircle=0x7f02000b;
        public static final int widget_bg=0x7f02000c;
    }
    public static final class id {
        public static final int analogClock=0x7f08001a;
        public static final int btn_refresh=0x7f08000d;
        public static final int dialog_btn_cancel=0x7f080004;
        public static final int dialog_btn_snooze=0x7f080003;
        public static final int dialog_tv_message=0x7f080002;
        public static final int dialog_tv_title=0x7f080001;
        public static final int frame_container=0x7f080000;
        public static final int imageViewDial1=0x7f080018;
        public static final int imageViewMainMenu=0x7f08000f;
        public static final int ll_btm_timer=0x7f080013;
        public static final int ll_timings=0x7f080006;
        public static final int ll_titles=0x7f080005;
        public static final int ll_top_loc_cal=0x7f08000e;
        public static final int page_indicator=0x7f08001d;
        public static final int percentView=0x7f080019;
        public static final int pointer=0x7f08001b;
        public static final int rl_fake=0x7f080016;
        public static final int rl_middle_clock=0x7f080017;
        public static final int salatRemainingTime=0x7f080014;
        public static final int systemTime=0x7f080015;
        public static final int textViewCurrentDate=0x7f080011;
        public static final int textViewlocationCity=0x7f080010;
        public static final int textViewlocationCountry=0x7f080012;
        public static final int tv_asr=0x7f08000a;
        public static final int tv_fajr=0x7f080007;
        public static final int tv_isha=0x7f08000c;
        public static final int tv_maghrib=0x7f08000b;
        public static final int tv_sunrise=0x7f080008;
        public static final int tv_zuhr=0x7f080009;
        public static final int viewpager_home=0x7f08001c;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int adhaan_dialog=0x7f030001;
        public static final int adhaan_widget=0x7f030002;
        public static final int fragment_home=0x7f030003;
        public static final int home_viewpager=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int asr=0x7f060006;
        public static final int cancel=0x7f060002;
        public static final int fajr=0x7f060003;
        public static final int isha=0x7f060008;
        public static final int maghrib=0x7f060007;
        public static final int refresh=0x7f060009;
        public static final int snooze=0x7f060001;
        public static final int sunrise=0x7f060004;
        public static final int zuhr=0x7f060005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class xml {
        public static final int adhaan_timing_widget=0x7f040000;
    }
}
