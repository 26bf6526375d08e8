/*
 * Holds string resource ids as int fields. Each value must match an id in the app's built
 * resources. Otherwise getString with it throws Resources.NotFoundException or returns a different
 * string.
 */
package cn.com.obvotor.support;

/**
 * String resource ids.
 */
public final class ResourceIds {
    public static final int abc_action_bar_home_description = 2131492864;
    public static final int abc_action_bar_home_description_format = 2131492865;
    public static final int abc_action_bar_home_subtitle_description_format = 2131492866;
    public static final int abc_action_bar_up_description = 2131492867;
    public static final int abc_action_menu_overflow_description = 2131492868;
    public static final int abc_action_mode_done = 2131492869;
    public static final int abc_activity_chooser_view_see_all = 2131492870;
    public static final int abc_activitychooserview_choose_application = 2131492871;
    public static final int abc_searchview_description_clear = 2131492872;
    public static final int abc_searchview_description_query = 2131492873;
    public static final int abc_searchview_description_search = 2131492874;
    public static final int abc_searchview_description_submit = 2131492875;
    public static final int abc_searchview_description_voice = 2131492876;
    public static final int abc_shareactionprovider_share_with = 2131492877;
    public static final int abc_shareactionprovider_share_with_application = 2131492878;
    public static final int abc_toolbar_collapse_description = 2131492879;
    /**
     * Assigned in the static block rather than at its declaration, so it is not a compile-time
     * constant. Other classes read this field at run time instead of copying its value when they
     * are compiled.
     */
    public static final int crash_msg;
    /**
     * The other fields are constant expressions, so classes using them hold copies of the values.
     */
    public static final int time_format_just = 2131492957;
    public static final int time_format_minutes_before = 2131492958;
    public static final int time_format_this_year = 2131492959;
    public static final int time_format_today = 2131492960;
    public static final int time_format_years_before = 2131492961;

    static {
        crash_msg = 2131492906;
    }

}
