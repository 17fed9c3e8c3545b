package com.belriren.catdog;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int mgcatvsdog=0x7f020001;
        public static final int mgcrazysoccer=0x7f020002;
        public static final int mgdigger=0x7f020003;
        public static final int mgeggs=0x7f020004;
        public static final int mgfingerdance=0x7f020005;
        public static final int mgfingerfire=0x7f020006;
        public static final int mgfingerjump=0x7f020007;
        public static final int mgguessit=0x7f020008;
        public static final int mgmatch=0x7f020009;
        public static final int mgmazeraider=0x7f02000a;
        public static final int mgpirateship=0x7f02000b;
        public static final int welcomelog=0x7f02000c;
    }
    public static final class id {
        public static final int ad_area=0x7f060004;
        public static final int game_view=0x7f060002;
        public static final int help_background=0x7f060000;
        public static final int help_text=0x7f060001;
        public static final int item=0x7f060005;
        public static final int item_description=0x7f060008;
        public static final int item_image=0x7f060006;
        public static final int item_title=0x7f060007;
        public static final int progress_indicator=0x7f060003;
        public static final int welcomeImageView=0x7f060009;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int main=0x7f030001;
        public static final int moregames=0x7f030002;
        public static final int moregames_item=0x7f030003;
        public static final int welcome=0x7f030004;
    }
    public static final class raw {
        public static final int moregames_desc=0x7f040000;
        public static final int welcomemusic=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
