package com.privanor.Rutils;

public final class R {
    public static final class array {
        public static final int settings=0x7f060001;
        public static final int tips=0x7f060000;
    }
    public static final class attr {
        /**  Custom progressBar view 
         */
        public static final int vertical=0x7f010000;
    }
    public static final class drawable {
        public static final int avatar=0x7f020000;
        public static final int avatar_grey=0x7f020001;
        public static final int button_config=0x7f020002;
        public static final int button_config_focused=0x7f020003;
        public static final int button_config_normal=0x7f020004;
        public static final int button_config_pressed=0x7f020005;
        public static final int button_duo=0x7f020006;
        public static final int button_duo_focused=0x7f020007;
        public static final int button_duo_normal=0x7f020008;
        public static final int button_duo_pressed=0x7f020009;
        public static final int button_help=0x7f02000a;
        public static final int button_help_focused=0x7f02000b;
        public static final int button_help_normal=0x7f02000c;
        public static final int button_help_pressed=0x7f02000d;
        public static final int button_resume=0x7f02000e;
        public static final int button_resume_focused=0x7f02000f;
        public static final int button_resume_greyed=0x7f020010;
        public static final int button_resume_normal=0x7f020011;
        public static final int button_resume_pressed=0x7f020012;
        public static final int button_solo=0x7f020013;
        public static final int button_solo_focused=0x7f020014;
        public static final int button_solo_normal=0x7f020015;
        public static final int button_solo_pressed=0x7f020016;
        public static final int button_star=0x7f020017;
        public static final int button_star_focused=0x7f020018;
        public static final int button_star_normal=0x7f020019;
        public static final int button_star_pressed=0x7f02001a;
        public static final int chasse_sorcieres=0x7f02001b;
        public static final int default_texture=0x7f02001c;
        public static final int eclair=0x7f02001d;
        public static final int icon=0x7f02001e;
        public static final int intro=0x7f02001f;
        public static final int meteorite=0x7f020020;
        public static final int meteorite_texture=0x7f020021;
        public static final int money_texture=0x7f020022;
        public static final int mushroom_texture=0x7f020023;
        public static final int redcross=0x7f020024;
        public static final int shockwave_texture=0x7f020025;
        public static final int space_background=0x7f020026;
        public static final int test_background=0x7f020027;
    }
    public static final class id {
        public static final int avatar=0x7f07002f;
        public static final int avatar1=0x7f07002a;
        public static final int avatar2=0x7f07002b;
        public static final int button_validate=0x7f070014;
        public static final int button_validate_solo=0x7f07001c;
        public static final int check_healing_player1=0x7f07000a;
        public static final int check_healing_player2=0x7f070010;
        public static final int check_lightning_player1=0x7f070007;
        public static final int check_lightning_player2=0x7f07000d;
        public static final int check_meteorstrike_player1=0x7f070008;
        public static final int check_meteorstrike_player2=0x7f07000e;
        public static final int check_witcheshunt_player1=0x7f070009;
        public static final int check_witcheshunt_player2=0x7f07000f;
        public static final int devoptions_fpscounter=0x7f070013;
        public static final int devoptions_fpscounter_solo=0x7f07001b;
        public static final int devoptions_quickstart=0x7f070012;
        public static final int entry_player1=0x7f070006;
        public static final int entry_player2=0x7f07000c;
        public static final int entry_player_solo=0x7f070016;
        public static final int glFrame=0x7f07002d;
        public static final int indicLayout=0x7f07001d;
        public static final int indic_fps=0x7f07002c;
        public static final int indic_mana_blue1=0x7f070021;
        public static final int indic_mana_blue2=0x7f070025;
        public static final int indic_mana_green1=0x7f070022;
        public static final int indic_mana_green2=0x7f070026;
        public static final int indic_mana_red1=0x7f070023;
        public static final int indic_mana_red2=0x7f070027;
        public static final int indic_mana_yellow1=0x7f070020;
        public static final int indic_mana_yellow2=0x7f070024;
        public static final int infoLayout=0x7f07002e;
        public static final int introImage=0x7f070039;
        public static final int label_devoptions=0x7f070011;
        public static final int label_game_mode=0x7f070000;
        public static final int label_player1=0x7f070005;
        public static final int label_player2=0x7f07000b;
        public static final int label_player_solo=0x7f070015;
        public static final int lifepoints1=0x7f07001f;
        public static final int lifepoints2=0x7f070028;
        public static final int linearLayout1=0x7f070018;
        public static final int menu_button_help=0x7f070038;
        public static final int menu_button_highscore=0x7f070036;
        public static final int menu_button_options=0x7f070037;
        public static final int menu_button_resume=0x7f070035;
        public static final int menu_button_solo=0x7f070034;
        public static final int menu_button_versus=0x7f070033;
        public static final int name=0x7f070030;
        public static final int name1=0x7f07001e;
        public static final int name2=0x7f070029;
        public static final int radio_game_mode_cvc=0x7f070004;
        public static final int radio_game_mode_pvc=0x7f070003;
        public static final int radio_game_mode_pvp=0x7f070002;
        public static final int radiogroup_game_mode=0x7f070001;
        public static final int score=0x7f070031;
        public static final int timeProgress=0x7f070032;
        public static final int timerDurationText=0x7f07001a;
        public static final int timerSeekbar=0x7f070019;
        public static final int timerTitleText=0x7f070017;
    }
    public static final class layout {
        public static final int config=0x7f030000;
        public static final int configsolo=0x7f030001;
        public static final int main=0x7f030002;
        public static final int main_mono=0x7f030003;
        public static final int menu=0x7f030004;
        public static final int splash=0x7f030005;
    }
    public static final class raw {
        public static final int cursor=0x7f040000;
        public static final int cursor2=0x7f040001;
        public static final int diamond1=0x7f040002;
        public static final int diamond2=0x7f040003;
        public static final int diamond3=0x7f040004;
        public static final int diamond4=0x7f040005;
        public static final int meteorite=0x7f040006;
        public static final int money=0x7f040007;
        public static final int mushroom=0x7f040008;
        public static final int shockwave=0x7f040009;
        public static final int sound_align1=0x7f04000a;
        public static final int sound_align2=0x7f04000b;
        public static final int sound_align3=0x7f04000c;
        public static final int sound_error=0x7f04000d;
        public static final int sound_healing=0x7f04000e;
        public static final int sound_meteor=0x7f04000f;
        public static final int sound_nextturn=0x7f040010;
        public static final int sound_storm=0x7f040011;
        public static final int sound_swapping=0x7f040012;
        public static final int sound_takeoff=0x7f040013;
        public static final int sound_witcheshunt=0x7f040014;
        public static final int star=0x7f040015;
        public static final int storm=0x7f040016;
        public static final int unit_sphere=0x7f040017;
    }
    public static final class string {
        public static final int action_healing=0x7f050015;
        public static final int action_lightning=0x7f050012;
        public static final int action_meteorstrike=0x7f050013;
        public static final int action_witcheshunt=0x7f050014;
        public static final int app_name=0x7f050001;
        public static final int avatar_icon_cd=0x7f05002e;
        public static final int cantplayyet=0x7f05001f;
        public static final int devoptions=0x7f050018;
        public static final int endgame_playerwon=0x7f05002a;
        public static final int endgame_timeup=0x7f05002b;
        public static final int exit=0x7f050021;
        public static final int fpscounter=0x7f05001a;
        public static final int game_mode=0x7f050009;
        public static final int game_mode_cvc=0x7f05000c;
        public static final int game_mode_pvc=0x7f05000b;
        public static final int game_mode_pvp=0x7f05000a;
        public static final int hello=0x7f050000;
        public static final int helptext=0x7f05002d;
        public static final int highscore=0x7f050002;
        public static final int hp=0x7f05002c;
        public static final int infinite=0x7f05000e;
        public static final int info_compturn=0x7f050025;
        public static final int info_longalign=0x7f050027;
        public static final int info_manadrain=0x7f050029;
        public static final int info_nalignatonce=0x7f050028;
        public static final int info_newhighscore=0x7f050026;
        public static final int info_playagain=0x7f050023;
        public static final int info_yourturn=0x7f050024;
        public static final int intro_picture_cd=0x7f05002f;
        public static final int life_points=0x7f05001c;
        public static final int loading=0x7f050022;
        public static final int menu_help=0x7f050005;
        public static final int menu_noscoreyet=0x7f050008;
        public static final int menu_options=0x7f050006;
        public static final int menu_playername=0x7f05000f;
        public static final int menu_resume=0x7f050007;
        public static final int menu_solo=0x7f050004;
        public static final int menu_versus=0x7f050003;
        public static final int playagain=0x7f050020;
        public static final int player1=0x7f050010;
        public static final int player1_defaultname=0x7f050011;
        public static final int player2=0x7f050016;
        public static final int player2_defaultname=0x7f050017;
        public static final int quickstart=0x7f050019;
        public static final int test_number=0x7f05001d;
        public static final int timer_option=0x7f05000d;
        public static final int toast_no_game_mode=0x7f05001e;
        public static final int validate=0x7f05001b;
    }
    public static final class styleable {
        /** Array of the different attributes that can be applied to Rprogressbar. This is a customized progressBar 
         */
        public static final int[] Rprogressbar={
            0x7f010000
        };
        /** <p>This symbol is the offset where the {@link com.privanor.Rutils.R.attr#vertical}
          attribute's value can be found in the {@link #Rprogressbar} array.
    
          <p>Must be boolean value, "true" or "false".
        */
        public static final int Rprogressbar_vertical=0;
    };
}
