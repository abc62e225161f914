package com.brarivo.dtvshortcuts;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int sc_0=0x7f020001;
        public static final int sc_1=0x7f020002;
        public static final int sc_2=0x7f020003;
        public static final int sc_3=0x7f020004;
        public static final int sc_4=0x7f020005;
        public static final int sc_5=0x7f020006;
        public static final int sc_6=0x7f020007;
        public static final int sc_7=0x7f020008;
        public static final int sc_8=0x7f020009;
        public static final int sc_9=0x7f02000a;
        public static final int sc_active=0x7f02000b;
        public static final int sc_active_hz=0x7f02000c;
        public static final int sc_advance=0x7f02000d;
        public static final int sc_advance_hz=0x7f02000e;
        public static final int sc_back=0x7f02000f;
        public static final int sc_back_hz=0x7f020010;
        public static final int sc_blue=0x7f020011;
        public static final int sc_ccoff=0x7f020012;
        public static final int sc_ccon=0x7f020013;
        public static final int sc_chandown=0x7f020014;
        public static final int sc_chanup=0x7f020015;
        public static final int sc_dash=0x7f020016;
        public static final int sc_down=0x7f020017;
        public static final int sc_enter=0x7f020018;
        public static final int sc_exit=0x7f020019;
        public static final int sc_exit_hz=0x7f02001a;
        public static final int sc_fav=0x7f02001b;
        public static final int sc_ffwd=0x7f02001c;
        public static final int sc_format=0x7f02001d;
        public static final int sc_generic=0x7f02001e;
        public static final int sc_green=0x7f02001f;
        public static final int sc_guide=0x7f020020;
        public static final int sc_guide_hz=0x7f020021;
        public static final int sc_info=0x7f020022;
        public static final int sc_info_hz=0x7f020023;
        public static final int sc_input=0x7f020024;
        public static final int sc_left=0x7f020025;
        public static final int sc_list=0x7f020026;
        public static final int sc_list_hz=0x7f020027;
        public static final int sc_macro=0x7f020028;
        public static final int sc_menu=0x7f020029;
        public static final int sc_mute=0x7f02002a;
        public static final int sc_onnow=0x7f02002b;
        public static final int sc_pause=0x7f02002c;
        public static final int sc_pause_hz=0x7f02002d;
        public static final int sc_play=0x7f02002e;
        public static final int sc_power=0x7f02002f;
        public static final int sc_prev=0x7f020030;
        public static final int sc_reboot=0x7f020031;
        public static final int sc_record=0x7f020032;
        public static final int sc_record_hz=0x7f020033;
        public static final int sc_red=0x7f020034;
        public static final int sc_replay=0x7f020035;
        public static final int sc_replay_hz=0x7f020036;
        public static final int sc_rew=0x7f020037;
        public static final int sc_right=0x7f020038;
        public static final int sc_select=0x7f020039;
        public static final int sc_slow=0x7f02003a;
        public static final int sc_stop=0x7f02003b;
        public static final int sc_stop_hz=0x7f02003c;
        public static final int sc_up=0x7f02003d;
        public static final int sc_voldown=0x7f02003e;
        public static final int sc_volup=0x7f02003f;
        public static final int sc_yellow=0x7f020040;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f030000;
    }
}
