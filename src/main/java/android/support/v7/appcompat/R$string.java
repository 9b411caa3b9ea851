/*
 * Holds int constants that name appcompat string resources, from accessibility descriptions for
 * action bar, search and share controls to font family names for text styles. The platform turns
 * each number into text at runtime, so callers keep the ID and ask for the string when they need
 * it.
 */
package android.support.v7.appcompat;

public final class R$string
{
  /**
   * As with any static final int, this value is inlined into callers at compile time, so changing
   * it means rebuilding those callers.
   */
  public static final int abc_action_bar_home_description = 2131165184;
  public static final int abc_action_bar_home_description_format = 2131165185;
  public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
  public static final int abc_action_bar_up_description = 2131165187;
  public static final int abc_action_menu_overflow_description = 2131165188;
  public static final int abc_action_mode_done = 2131165189;
  public static final int abc_activity_chooser_view_see_all = 2131165190;
  public static final int abc_activitychooserview_choose_application = 2131165191;
  public static final int abc_capital_off = 2131165192;
  public static final int abc_capital_on = 2131165193;
  public static final int abc_search_hint = 2131165194;
  public static final int abc_searchview_description_clear = 2131165195;
  public static final int abc_searchview_description_query = 2131165196;
  public static final int abc_searchview_description_search = 2131165197;
  public static final int abc_searchview_description_submit = 2131165198;
  public static final int abc_searchview_description_voice = 2131165199;
  public static final int abc_shareactionprovider_share_with = 2131165200;
  public static final int abc_shareactionprovider_share_with_application = 2131165201;
  public static final int abc_toolbar_collapse_description = 2131165202;
  /**
   * The font family entries are numerically higher than the two entries declared after them, so
   * the order of declarations here says nothing about the order of values.
   */
  public static final int abc_font_family_body_1_material = 2131165237;
  public static final int abc_font_family_body_2_material = 2131165238;
  public static final int abc_font_family_button_material = 2131165239;
  public static final int abc_font_family_caption_material = 2131165240;
  public static final int abc_font_family_display_1_material = 2131165241;
  public static final int abc_font_family_display_2_material = 2131165242;
  public static final int abc_font_family_display_3_material = 2131165243;
  public static final int abc_font_family_display_4_material = 2131165244;
  public static final int abc_font_family_headline_material = 2131165245;
  public static final int abc_font_family_menu_material = 2131165246;
  public static final int abc_font_family_subhead_material = 2131165247;
  public static final int abc_font_family_title_material = 2131165248;
  /**
   * These two values sit just below the font family block. Lookups must go by field name, not by
   * position in this class or by arithmetic on neighbouring IDs.
   */
  public static final int search_menu_title = 2131165235;
  public static final int status_bar_notification_info_overflow = 2131165236;
}
