/*
 * Holds one int identifier per drawable resource as static final fields with literal initializers,
 * so other code can name a drawable by field instead of by raw number. The class keeps no state
 * and has no methods, so there is no call order to respect. Because each field is a compile-time
 * constant, the compiler copies its value into every class that reads it, and those classes must
 * be recompiled whenever a value here changes.
 */
package com.jaldatra.base;

/**
 * The dollar sign is a legal identifier character, so R$drawable is an ordinary top-level class
 * name that callers must spell in full. Being final, it cannot be subclassed, which together with
 * the private constructor leaves it usable only as a static namespace.
 */
public final class R$drawable {
    /**
     * No code inside the class calls this constructor, so no instance ever exists and every field
     * is reached statically, as in R$drawable.abc_btn_check_material.
     */
    private R$drawable() { }


    /**
     * This is the smallest value in the class, and values rise in declaration order down to the
     * last field. The largest, 2131231196, is 16252451 below Integer.MAX_VALUE (2147483647), so
     * every value fits in a signed int and stays positive.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    /**
     * Values often step by exactly one, as here where 2131230732 follows 2131230731. A run like
     * this is not guaranteed, so code must not compute one identifier from another by arithmetic.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The numeric suffixes in these two names are part of the identifiers only; the values
     * 2131230740 and 2131230741 are consecutive even though the suffixes are not.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    /**
     * Every value in the class is distinct, so comparing an incoming int with these fields matches
     * at most one name.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * The next field jumps from 2131230812 to 2131230826, a gap of 14, so indexing an array by
     * value minus the first identifier would leave empty slots.
     */
    public static final int abc_vector_test = 2131230812;
    /**
     * These fields are constant variables under the language rules, so they can serve as case
     * labels in a switch. The compiler rejects duplicate labels, which the distinct values here
     * avoid.
     */
    public static final int avd_hide_password = 2131230826;
    public static final int avd_show_password = 2131230827;
    /**
     * The step from 2131230827 to 2131230858 is 31. Any lookup table keyed by these values needs a
     * map rather than a dense range.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230858;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230859;
    public static final int btn_checkbox_unchecked_mtrl = 2131230860;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230861;
    /**
     * The value rises by 8, from 2131230861 to 2131230869. Ordering still holds, so a sorted
     * search over these values in declaration order stays valid.
     */
    public static final int btn_radio_off_mtrl = 2131230869;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230870;
    public static final int btn_radio_on_mtrl = 2131230871;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230872;
    /**
     * A gap of 49 follows 2131230872. Adding a field must keep its value unique within this class,
     * or switch statements using both fields stop compiling.
     */
    public static final int default_icon_feature = 2131230921;
    public static final int default_white_ripper_bg = 2131230922;
    public static final int design_bottom_navigation_item_background = 2131230923;
    public static final int design_fab_background = 2131230924;
    public static final int design_ic_visibility = 2131230925;
    public static final int design_ic_visibility_off = 2131230926;
    public static final int design_password_eye = 2131230927;
    public static final int design_snackbar_background = 2131230928;
    /**
     * The largest gap in the class comes here: 92, from 2131230928 to 2131231020.
     */
    public static final int ic_mtrl_checked_circle = 2131231020;
    public static final int ic_mtrl_chip_checked_black = 2131231021;
    public static final int ic_mtrl_chip_checked_circle = 2131231022;
    public static final int ic_mtrl_chip_close_circle = 2131231023;
    /**
     * The value jumps by 50, from 2131231023 to 2131231073, before the next consecutive run of
     * seven fields ends at 2131231079.
     */
    public static final int material_ic_calendar_black_24dp = 2131231073;
    public static final int material_ic_clear_black_24dp = 2131231074;
    public static final int material_ic_edit_black_24dp = 2131231075;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231076;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231077;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231078;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231079;
    /**
     * The step from 2131231079 to 2131231104 is 25. A caller that cached the old value inlined at
     * compile time keeps it until recompiled.
     */
    public static final int mtrl_dialog_background = 2131231104;
    public static final int mtrl_dropdown_arrow = 2131231105;
    public static final int mtrl_ic_arrow_drop_down = 2131231106;
    public static final int mtrl_ic_arrow_drop_up = 2131231107;
    public static final int mtrl_ic_cancel = 2131231108;
    public static final int mtrl_ic_error = 2131231109;
    public static final int mtrl_popupmenu_background = 2131231110;
    public static final int mtrl_popupmenu_background_dark = 2131231111;
    public static final int mtrl_tabs_default_indicator = 2131231112;
    public static final int navigation_empty_icon = 2131231113;
    /**
     * This field follows a gap of 7 after 2131231113 and starts a consecutive run that ends at
     * 2131231130.
     */
    public static final int notification_action_background = 2131231120;
    public static final int notification_bg = 2131231121;
    public static final int notification_bg_low = 2131231122;
    public static final int notification_bg_low_normal = 2131231123;
    public static final int notification_bg_low_pressed = 2131231124;
    public static final int notification_bg_normal = 2131231125;
    public static final int notification_bg_normal_pressed = 2131231126;
    public static final int notification_icon_background = 2131231127;
    public static final int notification_template_icon_bg = 2131231128;
    public static final int notification_template_icon_low_bg = 2131231129;
    public static final int notification_tile_bg = 2131231130;
    /**
     * A gap of 2 here (2131231130 to 2131231132) is the smallest break in any run.
     */
    public static final int notify_panel_notification_icon_bg = 2131231132;
    /**
     * The gap of 57 before this field means its value cannot be inferred from its neighbor's.
     */
    public static final int test_custom_background = 2131231189;
    /**
     * The last two fields, 2131231195 and 2131231196, are consecutive, and 2131231196 is the upper
     * bound for any range check over this class.
     */
    public static final int tooltip_frame_dark = 2131231195;
    public static final int tooltip_frame_light = 2131231196;
}
