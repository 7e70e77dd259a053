/*
 * Holds a flat table of public int constants, one per named id, so other code can refer to an id
 * by name instead of by raw number. Each field is static and final with a literal initializer,
 * which makes it a compile-time constant in Java. Its value is copied into every class that reads
 * it, and it can serve as a switch case label. A number changed here therefore only reaches
 * callers once they are recompiled as well. The class keeps no mutable state and has no behavior
 * beyond exposing these values.
 */
package com.jaldatra.toolkits.feature_clean;

/**
 * Marked final and given only a private constructor, so the type serves purely as a namespace for
 * the constants below and nothing can subclass it. Read the fields statically, for example
 * R$id.title, and treat the numbers as opaque handles rather than quantities to compare or
 * combine.
 */
public final class R$id {
    /**
     * Names written in capitals head the list with the smallest values, because upper-case letters
     * come before lower-case ones in character order. TOP_START, at 2131296269, still sits below
     * accelerate at 2131296273. The numbers also skip: BOTTOM_START is 2131296258, while the next
     * entry, NO_DEBUG, is 2131296262. No id can be reached from a neighbour by adding or
     * subtracting a fixed step.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int NO_DEBUG = 2131296262;
    public static final int SHOW_ALL = 2131296264;
    public static final int SHOW_PATH = 2131296265;
    public static final int SHOW_PROGRESS = 2131296266;
    public static final int TOP_END = 2131296268;
    public static final int TOP_START = 2131296269;
    public static final int accelerate = 2131296273;
    public static final int access_border = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * The numeric suffixes here run in text order, not number order, so values do not follow the
     * suffix. accessibility_custom_action_1 is 2131296277, then _10 through _19 take 2131296278 to
     * 2131296287, and only after them does _2 get 2131296288. Code that needs the id for action n
     * must map n to the named field, for example through an array filled from these constants,
     * since base plus n gives the wrong entry for every n from 2 to 31.
     */
    public static final int accessibility_custom_action_0 = 2131296276;
    public static final int accessibility_custom_action_1 = 2131296277;
    public static final int accessibility_custom_action_10 = 2131296278;
    public static final int accessibility_custom_action_11 = 2131296279;
    public static final int accessibility_custom_action_12 = 2131296280;
    public static final int accessibility_custom_action_13 = 2131296281;
    public static final int accessibility_custom_action_14 = 2131296282;
    public static final int accessibility_custom_action_15 = 2131296283;
    public static final int accessibility_custom_action_16 = 2131296284;
    public static final int accessibility_custom_action_17 = 2131296285;
    public static final int accessibility_custom_action_18 = 2131296286;
    public static final int accessibility_custom_action_19 = 2131296287;
    public static final int accessibility_custom_action_2 = 2131296288;
    public static final int accessibility_custom_action_20 = 2131296289;
    public static final int accessibility_custom_action_21 = 2131296290;
    public static final int accessibility_custom_action_22 = 2131296291;
    public static final int accessibility_custom_action_23 = 2131296292;
    public static final int accessibility_custom_action_24 = 2131296293;
    public static final int accessibility_custom_action_25 = 2131296294;
    public static final int accessibility_custom_action_26 = 2131296295;
    public static final int accessibility_custom_action_27 = 2131296296;
    public static final int accessibility_custom_action_28 = 2131296297;
    public static final int accessibility_custom_action_29 = 2131296298;
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    /**
     * The same text ordering puts _9 last, at 2131296307, after _8 at 2131296306. The run from _0
     * at 2131296276 to here is unbroken, thirty-two values for thirty-two names, but the order
     * inside it is the text order described above.
     */
    public static final int accessibility_custom_action_9 = 2131296307;
    public static final int action_bar = 2131296308;
    public static final int action_bar_activity_content = 2131296309;
    public static final int action_bar_container = 2131296310;
    public static final int action_bar_root = 2131296311;
    public static final int action_bar_spinner = 2131296312;
    public static final int action_bar_subtitle = 2131296313;
    public static final int action_bar_title = 2131296314;
    public static final int action_container = 2131296315;
    public static final int action_context_bar = 2131296316;
    public static final int action_divider = 2131296317;
    public static final int action_image = 2131296318;
    public static final int action_iv = 2131296319;
    public static final int action_menu_divider = 2131296320;
    public static final int action_menu_presenter = 2131296321;
    public static final int action_mode_bar = 2131296322;
    public static final int action_mode_bar_stub = 2131296323;
    public static final int action_mode_close_button = 2131296324;
    public static final int action_text = 2131296325;
    public static final int actions = 2131296326;
    public static final int activity_chooser_view_content = 2131296327;
    public static final int ad_iv = 2131296328;
    public static final int add = 2131296329;
    public static final int alertTitle = 2131296330;
    public static final int aligned = 2131296331;
    /**
     * anim_view, at 2131296334, precedes animateToEnd, at 2131296335, because the underscore sorts
     * below lower-case letters. The same rule places appName ahead of app_icon_iv further down.
     * The step from aligned, at 2131296331, to anim_view is 3, another gap in the numbering.
     */
    public static final int anim_view = 2131296334;
    public static final int animateToEnd = 2131296335;
    public static final int animateToStart = 2131296336;
    public static final int appName = 2131296337;
    public static final int app_icon_iv = 2131296338;
    public static final int app_name_tv = 2131296339;
    public static final int asConfigured = 2131296340;
    public static final int async = 2131296341;
    public static final int auto = 2131296342;
    public static final int autoComplete = 2131296343;
    public static final int autoCompleteToEnd = 2131296344;
    public static final int autoCompleteToStart = 2131296345;
    public static final int auto_running = 2131296346;
    public static final int automatic = 2131296347;
    public static final int back_iv = 2131296348;
    public static final int backuped_tv = 2131296349;
    public static final int base_card = 2131296352;
    public static final int base_card_group = 2131296353;
    public static final int baseline = 2131296354;
    public static final int blocking = 2131296357;
    public static final int body = 2131296358;
    public static final int boost = 2131296359;
    public static final int border = 2131296360;
    public static final int bottom = 2131296361;
    public static final int bottom_btn_ll = 2131296362;
    public static final int bottom_button = 2131296363;
    public static final int bottom_button_2 = 2131296364;
    public static final int bottom_layout = 2131296365;
    public static final int bottom_ll = 2131296366;
    public static final int bottom_rl = 2131296367;
    public static final int bounce = 2131296368;
    public static final int button = 2131296369;
    public static final int buttonDefaultNegative = 2131296370;
    public static final int buttonDefaultNeutral = 2131296371;
    public static final int buttonDefaultPositive = 2131296372;
    public static final int buttonPanel = 2131296373;
    public static final int cancel_button = 2131296375;
    public static final int card_ll = 2131296376;
    public static final int cb_no_remind = 2131296378;
    public static final int center = 2131296379;
    public static final int chain = 2131296383;
    public static final int check = 2131296385;
    public static final int check_ll = 2131296387;
    public static final int checkbox = 2131296388;
    public static final int checkbox_cb = 2131296389;
    public static final int checkbox_ll = 2131296391;
    public static final int checkbox_rl = 2131296392;
    public static final int checked = 2131296395;
    public static final int chip = 2131296396;
    /**
     * chip1 to chip3 hold consecutive values, 2131296397 to 2131296399. Their suffixes are single
     * digits, so text order and number order agree. chip_group follows at 2131296400 because the
     * underscore sorts after the digits.
     */
    public static final int chip1 = 2131296397;
    public static final int chip2 = 2131296398;
    public static final int chip3 = 2131296399;
    public static final int chip_group = 2131296400;
    public static final int choice_list = 2131296401;
    public static final int chronometer = 2131296402;
    public static final int clean = 2131296405;
    public static final int clean_header = 2131296414;
    public static final int clean_left_ll = 2131296415;
    public static final int clean_result_icon = 2131296416;
    public static final int clean_result_joke_tv = 2131296417;
    public static final int clean_result_title_tv = 2131296418;
    public static final int clean_standard_title = 2131296419;
    public static final int clear_text = 2131296420;
    public static final int close_views = 2131296423;
    public static final int closes = 2131296424;
    public static final int confirm_button = 2131296427;
    public static final int container = 2131296428;
    public static final int container_rl = 2131296429;
    public static final int content = 2131296430;
    /**
     * contentListView, contentListViewFrame, contentPanel and contentScrollView all come before
     * content_container. Upper-case letters sort below the underscore, so 2131296431 to 2131296434
     * precede content_container at 2131296435.
     */
    public static final int contentListView = 2131296431;
    public static final int contentListViewFrame = 2131296432;
    public static final int contentPanel = 2131296433;
    public static final int contentScrollView = 2131296434;
    public static final int content_container = 2131296435;
    public static final int control = 2131296436;
    public static final int coordinator = 2131296437;
    public static final int cos = 2131296438;
    public static final int count_tv = 2131296439;
    public static final int cpu_activity_over_item_btn = 2131296440;
    public static final int cpu_activity_over_item_btn_tv = 2131296441;
    public static final int cpucooler = 2131296442;
    public static final int custom = 2131296443;
    public static final int customPanel = 2131296444;
    public static final int customViewFrame = 2131296445;
    public static final int custom_toast_ll = 2131296446;
    public static final int custom_toast_tv = 2131296447;
    public static final int cut = 2131296448;
    public static final int date_picker_actions = 2131296450;
    public static final int decelerate = 2131296451;
    public static final int decelerateAndComplete = 2131296452;
    public static final int decor_content_parent = 2131296453;
    public static final int default_activity_button = 2131296454;
    public static final int deltaRelative = 2131296455;
    public static final int design_bottom_sheet = 2131296457;
    public static final int design_menu_item_action_area = 2131296458;
    public static final int design_menu_item_action_area_stub = 2131296459;
    public static final int design_menu_item_text = 2131296460;
    public static final int design_navigation_view = 2131296461;
    public static final int detail_tv = 2131296462;
    public static final int dialog_button = 2131296463;
    public static final int dialog_list = 2131296464;
    public static final int divider_iv = 2131296470;
    public static final int doubleRipple = 2131296471;
    public static final int down = 2131296472;
    public static final int dragDown = 2131296473;
    public static final int dragEnd = 2131296474;
    public static final int dragLeft = 2131296475;
    public static final int dragRight = 2131296476;
    public static final int dragStart = 2131296477;
    public static final int dragUp = 2131296478;
    public static final int drawover_tv_1 = 2131296479;
    public static final int drawover_tv_2 = 2131296480;
    public static final int dropdown_menu = 2131296481;
    public static final int duplicate_files = 2131296483;
    public static final int easeIn = 2131296484;
    public static final int easeInOut = 2131296485;
    public static final int easeOut = 2131296486;
    public static final int edit_query = 2131296487;
    public static final int empty_layout = 2131296488;
    public static final int empty_tv = 2131296489;
    public static final int end = 2131296490;
    public static final int expand_activities_button = 2131296502;
    public static final int expand_iv = 2131296503;
    public static final int expand_listview = 2131296504;
    public static final int expanded_menu = 2131296505;
    public static final int fab_btn_system = 2131296506;
    public static final int fab_btn_user = 2131296507;
    public static final int fab_expand_menu_button = 2131296508;
    public static final int fab_label = 2131296509;
    public static final int fab_layout = 2131296510;
    public static final int fade = 2131296511;
    /**
     * The entries sharing this prefix form one unbroken run from 2131296512 to 2131296530,
     * nineteen names for nineteen values. The run holds only because no other listed name sorts
     * between them. A range check such as id between the first and last of these would pick out
     * exactly this group only as the table stands.
     */
    public static final int feature_clean_application_manage = 2131296512;
    public static final int feature_clean_big_file = 2131296513;
    public static final int feature_clean_cpu_cool = 2131296514;
    public static final int feature_clean_cpu_cool_temperature_tv = 2131296515;
    public static final int feature_clean_duplicate_file = 2131296516;
    public static final int feature_clean_joke = 2131296517;
    public static final int feature_clean_one_click_acceleration = 2131296518;
    public static final int feature_clean_power_saving = 2131296519;
    /**
     * The ram and rom entries come as two parallel groups of four with matching suffixes:
     * clean_now, desc, pb and title. The ram group spans 2131296520 to 2131296523 and the rom
     * group spans 2131296525 to 2131296528. feature_clean_rest_clean at 2131296524 sits between
     * them, so matching suffixes in the two groups lie five apart, not four.
     */
    public static final int feature_clean_ram_size_clean_now = 2131296520;
    public static final int feature_clean_ram_size_desc = 2131296521;
    public static final int feature_clean_ram_size_pb = 2131296522;
    public static final int feature_clean_ram_size_title = 2131296523;
    public static final int feature_clean_rest_clean = 2131296524;
    public static final int feature_clean_rom_size_clean_now = 2131296525;
    public static final int feature_clean_rom_size_desc = 2131296526;
    public static final int feature_clean_rom_size_pb = 2131296527;
    public static final int feature_clean_rom_size_title = 2131296528;
    public static final int feature_clean_same_photo = 2131296529;
    public static final int feature_clean_system_info = 2131296530;
    public static final int fgelv_tag_changed_visibility = 2131296531;
    public static final int fifth_info = 2131296532;
    public static final int file_back_iv = 2131296533;
    public static final int file_icon_iv = 2131296534;
    public static final int file_modify_tv = 2131296535;
    public static final int file_name_tv = 2131296536;
    public static final int file_path_tv = 2131296537;
    public static final int file_size_tv = 2131296538;
    public static final int fill = 2131296539;
    public static final int filled = 2131296542;
    public static final int filter_edit = 2131296543;
    public static final int fixed = 2131296545;
    public static final int flip = 2131296547;
    public static final int flipper = 2131296548;
    public static final int floating = 2131296549;
    public static final int fm_ad_layout = 2131296550;
    public static final int folder_detail_tv = 2131296551;
    public static final int foldername = 2131296552;
    public static final int forever = 2131296553;
    public static final int fourth_info = 2131296554;
    public static final int fragment_container_view_tag = 2131296555;
    public static final int frame_whitelist_ll = 2131296558;
    /**
     * function_item_1 to function_item_8 take eight consecutive values, 2131296559 to 2131296566.
     * The suffixes are single digits, so the suffix order matches the value order here, unlike the
     * two-digit accessibility actions above.
     */
    public static final int function_item_1 = 2131296559;
    public static final int function_item_2 = 2131296560;
    public static final int function_item_3 = 2131296561;
    public static final int function_item_4 = 2131296562;
    public static final int function_item_5 = 2131296563;
    public static final int function_item_6 = 2131296564;
    public static final int function_item_7 = 2131296565;
    public static final int function_item_8 = 2131296566;
    public static final int function_layout = 2131296567;
    public static final int ggviews = 2131296569;
    public static final int ghost_view = 2131296570;
    public static final int ghost_view_holder = 2131296571;
    public static final int glide_custom_view_target_tag = 2131296572;
    public static final int gone = 2131296573;
    public static final int grant_bottom_tv = 2131296574;
    public static final int grant_cancel_tip_tv = 2131296575;
    public static final int grant_content_tips = 2131296576;
    /**
     * Three parallel groups of four ids, indexed 0 to 3, interleave by text order. The icon
     * entries take 2131296577 to 2131296580 and the rl entries 2131296581 to 2131296584.
     * grant_item_sv takes 2131296585, and the tv entries take 2131296586 to 2131296589. So icon_k
     * to rl_k is a step of 4, but rl_k to tv_k is a step of 5, because grant_item_sv sits between
     * the two groups.
     */
    public static final int grant_item_icon_0 = 2131296577;
    public static final int grant_item_icon_1 = 2131296578;
    public static final int grant_item_icon_2 = 2131296579;
    public static final int grant_item_icon_3 = 2131296580;
    public static final int grant_item_rl_0 = 2131296581;
    public static final int grant_item_rl_1 = 2131296582;
    public static final int grant_item_rl_2 = 2131296583;
    public static final int grant_item_rl_3 = 2131296584;
    public static final int grant_item_sv = 2131296585;
    public static final int grant_item_tv_0 = 2131296586;
    public static final int grant_item_tv_1 = 2131296587;
    public static final int grant_item_tv_2 = 2131296588;
    public static final int grant_item_tv_3 = 2131296589;
    public static final int grant_tip_phone_iv = 2131296590;
    public static final int grant_tip_tv = 2131296591;
    public static final int grant_title_ll = 2131296592;
    public static final int grid_item_layout_1 = 2131296595;
    public static final int grid_item_layout_2 = 2131296596;
    public static final int grid_item_layout_3 = 2131296597;
    public static final int grid_item_layout_4 = 2131296598;
    public static final int group_divider = 2131296599;
    public static final int group_margin_layout = 2131296600;
    public static final int group_name_tv = 2131296601;
    public static final int guide_bottom_tv = 2131296604;
    public static final int guide_drawover_ll = 2131296605;
    public static final int guide_item_sep_view = 2131296606;
    /**
     * The two guide steps use different suffix sets. Step 0 has _itv, _rl, _summary_tv and _tv,
     * while step 1 has _icon, _iv2, _rl, _summary and _tv. Code that handles both steps cannot
     * build each field name from one shared pattern with only the step number changed.
     */
    public static final int guide_step_0_itv = 2131296607;
    public static final int guide_step_0_rl = 2131296608;
    public static final int guide_step_0_summary_tv = 2131296609;
    public static final int guide_step_0_tv = 2131296610;
    public static final int guide_step_1_icon = 2131296611;
    public static final int guide_step_1_iv2 = 2131296612;
    public static final int guide_step_1_rl = 2131296613;
    public static final int guide_step_1_summary = 2131296614;
    public static final int guide_step_1_tv = 2131296615;
    public static final int guide_tip_phone_iv = 2131296616;
    public static final int guide_tip_tv = 2131296617;
    public static final int hardware = 2131296618;
    public static final int header = 2131296619;
    public static final int header_layout = 2131296620;
    public static final int home = 2131296622;
    public static final int honorRequest = 2131296625;
    public static final int horizontal = 2131296626;
    public static final int ic_best_pic = 2131296627;
    public static final int icon = 2131296628;
    public static final int icon_group = 2131296629;
    public static final int icon_iv = 2131296630;
    public static final int icon_switch = 2131296631;
    public static final int icon_tv = 2131296632;
    public static final int iconics_tag_id = 2131296633;
    public static final int id_fragment = 2131296634;
    public static final int ignore = 2131296636;
    public static final int ignoreRequest = 2131296637;
    public static final int image = 2131296638;
    public static final int indicator_iv = 2131296667;
    public static final int indicator_tv = 2131296668;
    public static final int info = 2131296669;
    public static final int invisible = 2131296670;
    public static final int italic = 2131296671;
    public static final int item_click_support = 2131296672;
    public static final int item_left_ll = 2131296673;
    public static final int item_ll = 2131296674;
    public static final int item_touch_helper_previous_elevation = 2131296675;
    public static final int iv = 2131296676;
    public static final int iv_arrow_1 = 2131296677;
    public static final int iv_arrow_2 = 2131296678;
    public static final int iv_arrow_big_file = 2131296679;
    /**
     * iv_default, at 2131296685, follows iv_arrow_big_file, at 2131296679, with a gap of six.
     * Later entries such as iv_red and iv_scanning skip further. Nearby-looking names in this
     * block are not adjacent numbers.
     */
    public static final int iv_default = 2131296685;
    public static final int iv_icon = 2131296686;
    public static final int iv_icon_1 = 2131296687;
    public static final int iv_icon_2 = 2131296688;
    public static final int iv_red = 2131296701;
    public static final int iv_scanning = 2131296704;
    public static final int iv_titlebar_right = 2131296707;
    public static final int jumpToEnd = 2131296709;
    public static final int jumpToStart = 2131296710;
    public static final int label = 2131296711;
    public static final int labeled = 2131296712;
    public static final int largeLabel = 2131296713;
    public static final int layout = 2131296714;
    public static final int left = 2131296715;
    public static final int lin_fm_icon = 2131296717;
    public static final int line = 2131296718;
    public static final int line1 = 2131296719;
    public static final int line3 = 2131296720;
    public static final int linear = 2131296722;
    public static final int list = 2131296723;
    public static final int listMode = 2131296724;
    public static final int list_container = 2131296725;
    public static final int list_item = 2131296726;
    public static final int list_lv = 2131296727;
    public static final int list_view = 2131296728;
    public static final int ll = 2131296729;
    public static final int ll_base_card = 2131296732;
    public static final int ll_content = 2131296738;
    public static final int ll_fm_search = 2131296740;
    public static final int ll_ignore_item = 2131296742;
    public static final int ll_info_content = 2131296743;
    public static final int ll_protect_file = 2131296759;
    public static final int ll_protect_folder = 2131296760;
    public static final int ll_root_view = 2131296761;
    public static final int ll_titlebar = 2131296770;
    public static final int ll_titlebar_action = 2131296771;
    public static final int ll_titlebar_right = 2131296772;
    public static final int ll_toolbar = 2131296773;
    public static final int ll_uninstall_search = 2131296774;
    public static final int ln_ad = 2131296777;
    public static final int ln_btn = 2131296778;
    public static final int ln_content = 2131296779;
    public static final int ln_down = 2131296780;
    public static final int ln_empty = 2131296781;
    public static final int ln_loading = 2131296782;
    /**
     * ln_opt_1 to ln_opt_5 are consecutive, 2131296783 to 2131296787. The matching groups
     * tv_name_opt_1 to _5 and tv_opt_1 to _5 are also internally consecutive, at 2131297251 to
     * 2131297255 and 2131297267 to 2131297271. Matching a row across groups still means naming
     * each field, because the groups start at unrelated values.
     */
    public static final int ln_opt_1 = 2131296783;
    public static final int ln_opt_2 = 2131296784;
    public static final int ln_opt_3 = 2131296785;
    public static final int ln_opt_4 = 2131296786;
    public static final int ln_opt_5 = 2131296787;
    public static final int ln_path_content = 2131296788;
    public static final int ln_switch = 2131296789;
    public static final int ln_up = 2131296790;
    public static final int lottie_layer_name = 2131296792;
    public static final int lv_clean = 2131296794;
    public static final int lv_clean_anim = 2131296795;
    public static final int mainrootview = 2131296798;
    public static final int mask_view = 2131296801;
    public static final int masked = 2131296802;
    public static final int memorytext = 2131296806;
    public static final int menu_iv = 2131296807;
    public static final int message = 2131296808;
    public static final int middle = 2131296812;
    public static final int minMax = 2131296813;
    public static final int mini = 2131296814;
    public static final int month_grid = 2131296815;
    public static final int month_navigation_bar = 2131296816;
    public static final int month_navigation_fragment_toggle = 2131296817;
    public static final int month_navigation_next = 2131296818;
    public static final int month_navigation_previous = 2131296819;
    public static final int month_title = 2131296820;
    public static final int motion_base = 2131296821;
    /**
     * This group of entries sharing a prefix is unbroken from 2131296824 to 2131296844, twenty-one
     * names for twenty-one values. motion_base, just above, is at 2131296821 with a gap of three
     * before the group starts.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296824;
    public static final int mtrl_calendar_days_of_week = 2131296825;
    public static final int mtrl_calendar_frame = 2131296826;
    public static final int mtrl_calendar_main_pane = 2131296827;
    public static final int mtrl_calendar_months = 2131296828;
    public static final int mtrl_calendar_selection_frame = 2131296829;
    public static final int mtrl_calendar_text_input_frame = 2131296830;
    public static final int mtrl_calendar_year_selector_frame = 2131296831;
    public static final int mtrl_card_checked_layer_id = 2131296832;
    public static final int mtrl_child_content_container = 2131296833;
    public static final int mtrl_internal_children_alpha_tag = 2131296834;
    public static final int mtrl_motion_snapshot_view = 2131296835;
    public static final int mtrl_picker_fullscreen = 2131296836;
    public static final int mtrl_picker_header = 2131296837;
    public static final int mtrl_picker_header_selection_text = 2131296838;
    public static final int mtrl_picker_header_title_and_selection = 2131296839;
    public static final int mtrl_picker_header_toggle = 2131296840;
    public static final int mtrl_picker_text_input_date = 2131296841;
    public static final int mtrl_picker_text_input_range_end = 2131296842;
    public static final int mtrl_picker_text_input_range_start = 2131296843;
    public static final int mtrl_picker_title_text = 2131296844;
    /**
     * multiple_actions_down comes before multiply because the underscore sorts below the letter y
     * at the point where the names first differ. Their values are 2131296845 and 2131296846.
     */
    public static final int multiple_actions_down = 2131296845;
    public static final int multiply = 2131296846;
    public static final int name_tv = 2131296847;
    public static final int navigation_header_container = 2131296849;
    public static final int none = 2131296853;
    public static final int normal = 2131296854;
    public static final int notification_background = 2131296855;
    public static final int notification_main_column = 2131296856;
    public static final int notification_main_column_container = 2131296857;
    public static final int number_tv = 2131296858;
    public static final int off = 2131296860;
    public static final int on = 2131296862;
    public static final int operation_view = 2131296863;
    public static final int outline = 2131296865;
    public static final int packed = 2131296869;
    public static final int pager = 2131296870;
    public static final int parallax = 2131296871;
    public static final int parent = 2131296872;
    public static final int parentPanel = 2131296873;
    public static final int parentRelative = 2131296874;
    public static final int parent_matrix = 2131296875;
    public static final int password_toggle = 2131296876;
    public static final int path = 2131296877;
    public static final int pathRelative = 2131296878;
    public static final int pathbar = 2131296879;
    /**
     * The two progress-bar entries near here sit two apart, at 2131296880 and 2131296882, rather
     * than next to each other. percent follows at 2131296885.
     */
    public static final int pb_junk_standard_scan_progress = 2131296880;
    public static final int pb_scan_process = 2131296882;
    public static final int percent = 2131296885;
    public static final int photoviewer_appbar = 2131296886;
    public static final int pin = 2131296887;
    public static final int placeholder = 2131296888;
    public static final int position = 2131296889;
    public static final int postLayout = 2131296890;
    public static final int primary_info = 2131296891;
    public static final int processList = 2131296902;
    public static final int progress = 2131296903;
    public static final int progress_button = 2131296904;
    public static final int progress_circular = 2131296906;
    public static final int progress_horizontal = 2131296909;
    public static final int progress_wheel = 2131296917;
    public static final int progressbar_circle_pb = 2131296918;
    public static final int progressbar_fl = 2131296919;
    public static final int progressbar_horizontal_pb = 2131296920;
    public static final int progressbar_tv = 2131296921;
    public static final int radio = 2131296922;
    public static final int rating_cb = 2131296923;
    public static final int rating_tv = 2131296924;
    public static final int rectangle = 2131296927;
    public static final int rectangles = 2131296928;
    public static final int recycle_left_ll = 2131296929;
    public static final int recycle_ll = 2131296930;
    public static final int recycle_right_ll = 2131296931;
    public static final int recycle_root = 2131296932;
    public static final int recycle_view = 2131296933;
    public static final int refresh_rl = 2131296941;
    public static final int restart = 2131296942;
    public static final int restore_layout = 2131296943;
    public static final int result_ad = 2131296944;
    public static final int result_ad_item = 2131296945;
    public static final int result_hook_ll = 2131296946;
    public static final int result_info = 2131296947;
    public static final int result_item = 2131296948;
    public static final int result_item_des_tv = 2131296949;
    public static final int result_item_iv = 2131296950;
    public static final int result_item_title_tv = 2131296951;
    public static final int result_ll = 2131296952;
    public static final int result_release_header = 2131296953;
    public static final int result_release_size_header = 2131296954;
    public static final int result_release_size_tv = 2131296955;
    public static final int result_release_tv = 2131296956;
    public static final int reveal_layout = 2131296957;
    public static final int reverse = 2131296958;
    public static final int reverseSawtooth = 2131296959;
    public static final int right = 2131296961;
    public static final int right_icon = 2131296962;
    public static final int right_side = 2131296964;
    public static final int rl_big_file_1 = 2131296965;
    public static final int rl_big_file_2 = 2131296966;
    public static final int rl_clean_progress_container = 2131296967;
    public static final int rl_content = 2131296968;
    public static final int rl_content_1 = 2131296969;
    public static final int rl_content_2 = 2131296970;
    public static final int rl_operation_content = 2131296981;
    public static final int rl_result = 2131296984;
    public static final int rl_result_header = 2131296985;
    /**
     * root, rootView, root_view and rootview are four distinct ids whose names differ only in case
     * or an underscore. Their values are 2131296993, 2131296994, 2131296995 and 2131296997. A
     * lookup must use the exact constant that matches the id it targets, since a near spelling
     * returns a different number and so a different or missing view.
     */
    public static final int root = 2131296993;
    public static final int rootView = 2131296994;
    public static final int root_view = 2131296995;
    public static final int rootview = 2131296997;
    public static final int rounded = 2131296998;
    public static final int row_index_key = 2131296999;
    public static final int save_non_transition_alpha = 2131297000;
    public static final int save_overlay_view = 2131297001;
    public static final int sawtooth = 2131297002;
    public static final int scale = 2131297004;
    public static final int screen = 2131297005;
    public static final int scrollIndicatorDown = 2131297007;
    public static final int scrollIndicatorUp = 2131297008;
    public static final int scrollView = 2131297009;
    public static final int scrollable = 2131297010;
    public static final int scroller = 2131297011;
    public static final int searchView = 2131297012;
    public static final int search_badge = 2131297013;
    public static final int search_bar = 2131297014;
    public static final int search_button = 2131297015;
    public static final int search_close_btn = 2131297016;
    public static final int search_edit_frame = 2131297017;
    public static final int search_go_btn = 2131297018;
    public static final int search_mag_icon = 2131297019;
    public static final int search_plate = 2131297020;
    public static final int search_src_text = 2131297021;
    public static final int search_voice_btn = 2131297022;
    public static final int secondary_info = 2131297023;
    public static final int select_dialog_listview = 2131297024;
    public static final int select_rl = 2131297025;
    public static final int selected = 2131297026;
    public static final int setting_toolbar = 2131297027;
    public static final int setting_toolbar_title_tv = 2131297028;
    public static final int shortcut = 2131297029;
    public static final int simpleRipple = 2131297033;
    public static final int sin = 2131297034;
    public static final int single_layout = 2131297035;
    public static final int single_layout_view = 2131297036;
    public static final int size_progress = 2131297037;
    public static final int size_progress_device = 2131297038;
    public static final int size_progress_sd = 2131297039;
    public static final int slide = 2131297041;
    public static final int sliding_tabs = 2131297043;
    public static final int smallLabel = 2131297044;
    public static final int snackbar_action = 2131297045;
    public static final int snackbar_text = 2131297046;
    public static final int software = 2131297049;
    public static final int spacer = 2131297050;
    public static final int special_effects_controller_view_tag = 2131297051;
    public static final int spline = 2131297054;
    public static final int split_action_bar = 2131297055;
    public static final int spread = 2131297056;
    public static final int spread_inside = 2131297057;
    public static final int square = 2131297058;
    public static final int src_atop = 2131297059;
    public static final int src_in = 2131297060;
    public static final int src_over = 2131297061;
    public static final int standard = 2131297062;
    public static final int start = 2131297063;
    public static final int startHorizontal = 2131297064;
    public static final int startVertical = 2131297065;
    public static final int startup_manager_action = 2131297066;
    public static final int staticLayout = 2131297067;
    public static final int staticPostLayout = 2131297068;
    public static final int statusbar_left_tv = 2131297069;
    public static final int statusbar_ll = 2131297070;
    public static final int statusbar_right_ll = 2131297071;
    public static final int statusbar_right_tv = 2131297072;
    public static final int step1_tv = 2131297073;
    public static final int step2_tv = 2131297074;
    public static final int steps_tv = 2131297075;
    public static final int stop = 2131297076;
    public static final int storage_action_ll = 2131297077;
    public static final int stretch = 2131297078;
    public static final int sublist_item_ll = 2131297079;
    public static final int sublist_ll = 2131297080;
    public static final int submenuarrow = 2131297081;
    public static final int submit_area = 2131297082;
    public static final int switch_tv = 2131297083;
    public static final int tabMode = 2131297084;
    /**
     * The tag_ entries run consecutively from 2131297086 to 2131297094, nine names for nine
     * values. tabMode, at 2131297084, comes before them because the upper-case M sorts below the
     * underscore.
     */
    public static final int tag_accessibility_actions = 2131297086;
    public static final int tag_accessibility_clickable_spans = 2131297087;
    public static final int tag_accessibility_heading = 2131297088;
    public static final int tag_accessibility_pane_title = 2131297089;
    public static final int tag_screen_reader_focusable = 2131297090;
    public static final int tag_storage_path_bar = 2131297091;
    public static final int tag_transition_group = 2131297092;
    public static final int tag_unhandled_key_event_manager = 2131297093;
    public static final int tag_unhandled_key_listeners = 2131297094;
    public static final int temp_view = 2131297095;
    public static final int tertiary_info = 2131297096;
    public static final int test_checkbox_android_button_tint = 2131297097;
    public static final int test_checkbox_app_button_tint = 2131297098;
    public static final int test_radiobutton_android_button_tint = 2131297099;
    public static final int test_radiobutton_app_button_tint = 2131297100;
    /**
     * text, at 2131297101, and text2, at 2131297102, are separate ids. text2 sorts directly after
     * text because it only extends the shorter name. textSpacerNoButtons follows at 2131297104,
     * after a skipped value.
     */
    public static final int text = 2131297101;
    public static final int text2 = 2131297102;
    public static final int textSpacerNoButtons = 2131297104;
    public static final int textSpacerNoTitle = 2131297105;
    public static final int textViewLayout = 2131297107;
    public static final int text_input_end_icon = 2131297108;
    public static final int text_input_start_icon = 2131297109;
    public static final int textinput_counter = 2131297110;
    public static final int textinput_error = 2131297111;
    public static final int textinput_helper_text = 2131297112;
    public static final int textinput_placeholder = 2131297113;
    public static final int textinput_prefix_text = 2131297114;
    public static final int textinput_suffix_text = 2131297115;
    public static final int tick = 2131297116;
    public static final int time = 2131297117;
    public static final int time_tv = 2131297118;
    public static final int title = 2131297120;
    public static final int titleDividerNoCustom = 2131297121;
    public static final int titleFrame = 2131297122;
    public static final int title_clean_icon = 2131297124;
    public static final int title_ll = 2131297125;
    public static final int title_template = 2131297126;
    public static final int title_tv = 2131297127;
    /**
     * titlebar, at 2131297128, sorts ahead of its longer relatives titlebar_action_ad_ll and the
     * rest, which run consecutively to 2131297140. title_ll and title_tv sit higher up, at
     * 2131297125 and 2131297127, because the underscore after title sorts below the letter b.
     */
    public static final int titlebar = 2131297128;
    public static final int titlebar_action_ad_ll = 2131297129;
    public static final int titlebar_action_iv = 2131297130;
    public static final int titlebar_action_ll = 2131297131;
    public static final int titlebar_action_menu_ll = 2131297132;
    public static final int titlebar_action_review_ll = 2131297133;
    public static final int titlebar_action_review_ll_2 = 2131297134;
    public static final int titlebar_ad_lv_2 = 2131297135;
    public static final int titlebar_back_iv = 2131297136;
    public static final int titlebar_ll = 2131297137;
    public static final int titlebar_menu_iv = 2131297138;
    public static final int titlebar_review_iv = 2131297139;
    public static final int titlebar_review_ll = 2131297140;
    public static final int titlelayouts = 2131297141;
    public static final int to_main = 2131297142;
    public static final int toolbar = 2131297144;
    public static final int toolbar_button2_iv = 2131297145;
    public static final int toolbar_button2_ll = 2131297146;
    public static final int toolbar_button2_tv = 2131297147;
    public static final int toolbar_button_iv = 2131297148;
    public static final int toolbar_button_ll = 2131297149;
    public static final int toolbar_button_tv = 2131297150;
    public static final int toolbar_checkbox_ll = 2131297151;
    public static final int toolbar_ll = 2131297152;
    public static final int toolbox = 2131297153;
    public static final int top = 2131297154;
    public static final int topPanel = 2131297155;
    public static final int touch_outside = 2131297157;
    public static final int tracks = 2131297158;
    public static final int transition_current_scene = 2131297161;
    public static final int transition_layout_save = 2131297162;
    public static final int transition_position = 2131297163;
    public static final int transition_scene_layoutid_cache = 2131297164;
    public static final int transition_transform = 2131297165;
    public static final int triangle = 2131297166;
    /**
     * tv, at 2131297167, precedes tv_app_name, at 2131297180, with a gap of thirteen. The tv_
     * entries that follow skip values often. Examples are tv_count at 2131297199 after tv_content2
     * at 2131297194, and tv_title1 at 2131297318 after tv_title at 2131297317.
     */
    public static final int tv = 2131297167;
    public static final int tv_app_name = 2131297180;
    public static final int tv_avail_info = 2131297181;
    public static final int tv_content = 2131297192;
    public static final int tv_content1 = 2131297193;
    public static final int tv_content2 = 2131297194;
    public static final int tv_count = 2131297199;
    public static final int tv_cpu_info = 2131297206;
    public static final int tv_cpu_tips = 2131297207;
    public static final int tv_current_info = 2131297208;
    public static final int tv_device = 2131297209;
    public static final int tv_device_storage = 2131297210;
    public static final int tv_empty = 2131297212;
    public static final int tv_image_select = 2131297230;
    public static final int tv_info = 2131297231;
    public static final int tv_item_detail = 2131297233;
    public static final int tv_item_name = 2131297234;
    public static final int tv_jok = 2131297235;
    public static final int tv_junk_standard_scanning_path = 2131297236;
    public static final int tv_junk_standard_scanning_tip = 2131297237;
    public static final int tv_loading_default = 2131297240;
    public static final int tv_menu = 2131297246;
    public static final int tv_name = 2131297250;
    public static final int tv_name_opt_1 = 2131297251;
    public static final int tv_name_opt_2 = 2131297252;
    public static final int tv_name_opt_3 = 2131297253;
    public static final int tv_name_opt_4 = 2131297254;
    public static final int tv_name_opt_5 = 2131297255;
    public static final int tv_opt_1 = 2131297267;
    public static final int tv_opt_2 = 2131297268;
    public static final int tv_opt_3 = 2131297269;
    public static final int tv_opt_4 = 2131297270;
    public static final int tv_opt_5 = 2131297271;
    public static final int tv_remind = 2131297285;
    public static final int tv_result_3 = 2131297287;
    public static final int tv_result_4 = 2131297288;
    public static final int tv_scanning = 2131297294;
    public static final int tv_sd = 2131297295;
    public static final int tv_sd_storage = 2131297296;
    public static final int tv_select = 2131297301;
    public static final int tv_select_sd = 2131297302;
    public static final int tv_summary = 2131297311;
    public static final int tv_title = 2131297317;
    public static final int tv_title1 = 2131297318;
    public static final int tv_total_info = 2131297321;
    public static final int txt1 = 2131297334;
    public static final int txt2 = 2131297335;
    public static final int unchecked = 2131297336;
    public static final int uniform = 2131297337;
    public static final int uninstaller_size_tv = 2131297338;
    public static final int unlabeled = 2131297339;
    public static final int up = 2131297340;
    public static final int version_name_tv = 2131297344;
    public static final int vertical = 2131297345;
    public static final int view = 2131297346;
    public static final int view_5 = 2131297347;
    public static final int view_offset_helper = 2131297356;
    public static final int view_pager = 2131297357;
    public static final int view_tree_lifecycle_owner = 2131297358;
    public static final int view_tree_saved_state_registry_owner = 2131297359;
    public static final int view_tree_view_model_store_owner = 2131297360;
    public static final int viewflipper_shadow_size = 2131297361;
    public static final int visible = 2131297362;
    public static final int visible_removing_fragment_view_tag = 2131297363;
    public static final int vp = 2131297364;
    public static final int whats_grid_mask = 2131297366;
    public static final int whats_group_ll = 2131297367;
    public static final int whatsapp_grid_iv = 2131297368;
    public static final int whatsapp_video_icon = 2131297369;
    public static final int whitelist_item_remove_iv = 2131297370;
    public static final int whitelist_item_type_tv = 2131297371;
    public static final int window_button_ll1 = 2131297372;
    public static final int window_button_ll2 = 2131297373;
    public static final int window_button_tv1 = 2131297374;
    public static final int window_button_tv2 = 2131297375;
    public static final int window_ll = 2131297376;
    public static final int window_title_ll = 2131297377;
    public static final int window_title_tv = 2131297378;
    public static final int withinBounds = 2131297380;
    public static final int wrap = 2131297381;
    public static final int wrap_content = 2131297382;
    /**
     * zcustomize_list and zero_corner_chip close the table, with zc sorting before ze.
     * zero_corner_chip holds the largest value listed, 2131297386.
     */
    public static final int zcustomize_list = 2131297385;
    public static final int zero_corner_chip = 2131297386;

    /**
     * The only constructor is private, so no instance can be created from outside this class. No
     * subclass could call it either, which matches the final modifier on the class. The empty body
     * suits a type that holds nothing but static constants.
     */
    private R$id() {
    }
}
