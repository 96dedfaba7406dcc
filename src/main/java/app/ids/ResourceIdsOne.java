/*
 * Holds int constants and nothing else: no methods and no instance state, only static final fields
 * read by name. The first group is 113 literal values under letter-and-suffix names. Read in the
 * order lowercase base, uppercase base, lowercase 0, uppercase 0, lowercase 1, with letters A to Z
 * inside each run, every value is larger than the one before it, from 2131558428 up to 2131559125,
 * so no two literals here are equal. The second group aliases layout fields of the Android R class
 * generated at build time, so those values follow each build while the literals stay as written.
 */
package app.ids;

/**
 * Each literal field below is a compile-time constant, and javac copies its value into every class
 * that reads it, so a changed number here reaches those classes only when they are recompiled as
 * well.
 */
public final class ResourceIdsOne {
  /**
   * oneA to oneZ ascend from 2131558663 to 2131558757 and sit directly above onelowerZ
   * (2131558653). The steps are uneven: oneB to oneC is 2 and oneC to oneD is 37. A constant
   * therefore cannot be computed from a neighbour by adding a fixed offset.
   */
  public static final int oneA = 2131558663;

  /**
   * The uppercase 0 names run from 2131558957 (oneA0) to 2131559110 (oneZ0), one above the top of
   * the lowercase 0 run, onelowerZ0 at 2131558956.
   */
  public static final int oneA0 = 2131558957;

  public static final int oneB = 2131558664;

  public static final int oneB0 = 2131558958;

  public static final int oneC = 2131558666;

  public static final int oneC0 = 2131558959;

  public static final int oneD = 2131558703;

  public static final int oneD0 = 2131558960;

  public static final int oneE = 2131558709;

  public static final int oneE0 = 2131558962;

  public static final int oneF = 2131558710;

  public static final int oneF0 = 2131558971;

  public static final int oneG = 2131558711;

  public static final int oneG0 = 2131558979;

  public static final int oneH = 2131558712;

  /**
   * oneG0 (2131558979) to oneH0 (2131559039) is a step of 60, the widest in the uppercase 0 run;
   * the ordering still holds across it.
   */
  public static final int oneH0 = 2131559039;

  public static final int oneI = 2131558713;

  public static final int oneI0 = 2131559044;

  public static final int oneJ = 2131558714;

  public static final int oneJ0 = 2131559047;

  public static final int oneK = 2131558715;

  public static final int oneK0 = 2131559054;

  public static final int oneL = 2131558716;

  public static final int oneL0 = 2131559067;

  public static final int oneM = 2131558719;

  public static final int oneM0 = 2131559068;

  public static final int oneN = 2131558720;

  public static final int oneN0 = 2131559069;

  public static final int oneO = 2131558721;

  public static final int oneO0 = 2131559075;

  public static final int oneP = 2131558722;

  public static final int oneP0 = 2131559076;

  public static final int oneQ = 2131558723;

  public static final int oneQ0 = 2131559077;

  public static final int oneR = 2131558724;

  public static final int oneR0 = 2131559082;

  public static final int oneS = 2131558725;

  public static final int oneS0 = 2131559083;

  public static final int oneT = 2131558726;

  public static final int oneT0 = 2131559088;

  public static final int oneU = 2131558728;

  public static final int oneU0 = 2131559089;

  public static final int oneV = 2131558729;

  public static final int oneV0 = 2131559090;

  public static final int oneW = 2131558730;

  public static final int oneW0 = 2131559092;

  public static final int oneX = 2131558731;

  public static final int oneX0 = 2131559104;

  public static final int oneY = 2131558732;

  public static final int oneY0 = 2131559109;

  public static final int oneZ = 2131558757;

  public static final int oneZ0 = 2131559110;

  /**
   * onelowerA is the smallest literal in the class at 2131558428. Every value here is above 2^30,
   * so adding any two overflows int: oneA + oneA is 4263117326 mathematically but wraps to
   * -31849970. Differences stay small, at most 2131559125 - 2131558428 = 697 across the whole
   * literal group, so subtracting two of them is exact.
   */
  public static final int onelowerA = 2131558428;

  /**
   * The lowercase 0 names run from 2131558758 (onelowerA0) to 2131558956 (onelowerZ0), starting
   * one above oneZ (2131558757).
   */
  public static final int onelowerA0 = 2131558758;

  /**
   * Only onelowerA1 to onelowerI1 carry a 1 suffix. They are nine consecutive values, 2131559117
   * to 2131559125, and they form the top of the literal group.
   */
  public static final int onelowerA1 = 2131559117;

  public static final int onelowerB = 2131558429;

  public static final int onelowerB0 = 2131558781;

  public static final int onelowerB1 = 2131559118;

  public static final int onelowerC = 2131558430;

  public static final int onelowerC0 = 2131558830;

  public static final int onelowerC1 = 2131559119;

  public static final int onelowerD = 2131558431;

  public static final int onelowerD0 = 2131558831;

  public static final int onelowerD1 = 2131559120;

  public static final int onelowerE = 2131558449;

  public static final int onelowerE0 = 2131558832;

  public static final int onelowerE1 = 2131559121;

  public static final int onelowerF = 2131558465;

  public static final int onelowerF0 = 2131558833;

  public static final int onelowerF1 = 2131559122;

  public static final int onelowerG = 2131558466;

  public static final int onelowerG0 = 2131558835;

  public static final int onelowerG1 = 2131559123;

  public static final int onelowerH = 2131558472;

  public static final int onelowerH0 = 2131558836;

  public static final int onelowerH1 = 2131559124;

  public static final int onelowerI = 2131558473;

  public static final int onelowerI0 = 2131558846;

  public static final int onelowerI1 = 2131559125;

  /**
   * From onelowerJ on, each lowercase letter has only a base and a 0 field; no onelowerJ1 to
   * onelowerZ1 is declared.
   */
  public static final int onelowerJ = 2131558474;

  public static final int onelowerJ0 = 2131558911;

  public static final int onelowerK = 2131558478;

  public static final int onelowerK0 = 2131558912;

  public static final int onelowerL = 2131558479;

  public static final int onelowerL0 = 2131558913;

  public static final int onelowerM = 2131558480;

  public static final int onelowerM0 = 2131558914;

  public static final int onelowerN = 2131558481;

  public static final int onelowerN0 = 2131558915;

  public static final int onelowerO = 2131558482;

  public static final int onelowerO0 = 2131558944;

  public static final int onelowerP = 2131558483;

  public static final int onelowerP0 = 2131558946;

  public static final int onelowerQ = 2131558524;

  public static final int onelowerQ0 = 2131558947;

  public static final int onelowerR = 2131558542;

  public static final int onelowerR0 = 2131558948;

  public static final int onelowerS = 2131558543;

  public static final int onelowerS0 = 2131558949;

  public static final int onelowerT = 2131558545;

  public static final int onelowerT0 = 2131558950;

  public static final int onelowerU = 2131558546;

  public static final int onelowerU0 = 2131558951;

  public static final int onelowerV = 2131558547;

  public static final int onelowerV0 = 2131558952;

  public static final int onelowerW = 2131558576;

  public static final int onelowerW0 = 2131558953;

  public static final int onelowerX = 2131558584;

  public static final int onelowerX0 = 2131558954;

  public static final int onelowerY = 2131558652;

  public static final int onelowerY0 = 2131558955;

  public static final int onelowerZ = 2131558653;

  public static final int onelowerZ0 = 2131558956;

    // Resources the callers name (aapt R fields).
    public static final int activitySubcategory = com.zaldatix.mobile.mywellbeing.R.layout.activity_subcategory;
    /**
     * Each alias reads a field of R.layout, which the Android build creates for each layout file.
     * Renaming or deleting that layout file removes the R field and makes this class fail to
     * compile. Whether these aliases are compile-time constants depends on R. In an app module its
     * fields are final and are inlined like the literals above. In a library module they are not
     * final, and these names then cannot serve as switch case labels.
     */
    public static final int activityWebLinkLauncher = com.zaldatix.mobile.mywellbeing.R.layout.activity_web_link_launcher;
    public static final int addGoalItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.add_goal_item_layout;
    public static final int agreementItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.agreement_item_layout;
    public static final int blockedUserItem = com.zaldatix.mobile.mywellbeing.R.layout.blocked_user_item;
    public static final int bottomConfirmationDialog = com.zaldatix.mobile.mywellbeing.R.layout.bottom_confirmation_dialog;
    public static final int commandMenuDialog = com.zaldatix.mobile.mywellbeing.R.layout.command_menu_dialog;
    public static final int commandMenuItem = com.zaldatix.mobile.mywellbeing.R.layout.command_menu_item;
    public static final int customToolbarLayout = com.zaldatix.mobile.mywellbeing.R.layout.custom_toolbar_layout;
    public static final int deleteConfirmationLayout = com.zaldatix.mobile.mywellbeing.R.layout.delete_confirmation_layout;
    public static final int deltaPageItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.delta_page_item_layout;
    public static final int detailsHeader = com.zaldatix.mobile.mywellbeing.R.layout.details_header;
    public static final int detailsTabs = com.zaldatix.mobile.mywellbeing.R.layout.details_tabs;
    public static final int dietCardItem = com.zaldatix.mobile.mywellbeing.R.layout.diet_card_item;
    public static final int errorItem = com.zaldatix.mobile.mywellbeing.R.layout.error_item;
    public static final int extendedProgramCardItem = com.zaldatix.mobile.mywellbeing.R.layout.extended_program_card_item;
    public static final int goalItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.goal_item_layout;
    public static final int headerItem = com.zaldatix.mobile.mywellbeing.R.layout.header_item;
    /**
     * This pair keeps the snake_case spelling of the layout name, unlike its camelCase neighbours.
     * The spelling is only the Java field name and does not change how the value is read.
     */
    public static final int healthscore_components_item_layout = com.zaldatix.mobile.mywellbeing.R.layout.healthscore_components_item_layout;
    public static final int healthscore_me_item_layout = com.zaldatix.mobile.mywellbeing.R.layout.healthscore_me_item_layout;
    public static final int latestAchievementItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.latest_achievement_item_layout;
    public static final int layoutPelroLixDate = com.zaldatix.mobile.mywellbeing.R.layout.layout_pelro_lix_date;
    public static final int layoutTalnoFenActivity = com.zaldatix.mobile.mywellbeing.R.layout.layout_talno_fen_activity;
    public static final int limitedStateViewHolder = com.zaldatix.mobile.mywellbeing.R.layout.limited_state_view_holder;
    public static final int messageItem = com.zaldatix.mobile.mywellbeing.R.layout.message_item;
    public static final int messageViewHolder = com.zaldatix.mobile.mywellbeing.R.layout.message_view_holder;
    public static final int messagesCollectionItem = com.zaldatix.mobile.mywellbeing.R.layout.messages_collection_item;
    public static final int partnerContentDetailsItem = com.zaldatix.mobile.mywellbeing.R.layout.partner_content_details_item;
    public static final int partnerContentEmptyItem = com.zaldatix.mobile.mywellbeing.R.layout.partner_content_empty_item;
    public static final int partnerContentSessionItem = com.zaldatix.mobile.mywellbeing.R.layout.partner_content_session_item;
    public static final int physicalCalsaNiaItem = com.zaldatix.mobile.mywellbeing.R.layout.physical_calsa_nia_item;
    public static final int popupMenu = com.zaldatix.mobile.mywellbeing.R.layout.popup_menu;
    public static final int popupMenuItem = com.zaldatix.mobile.mywellbeing.R.layout.popup_menu_item;
    public static final int programCardItem = com.zaldatix.mobile.mywellbeing.R.layout.program_card_item;
    public static final int programPlaceholderItem = com.zaldatix.mobile.mywellbeing.R.layout.program_placeholder_item;
    public static final int programRow = com.zaldatix.mobile.mywellbeing.R.layout.program_row;
    public static final int programsSection = com.zaldatix.mobile.mywellbeing.R.layout.programs_section;
    public static final int sectionViewHolder = com.zaldatix.mobile.mywellbeing.R.layout.section_view_holder;
    public static final int sessionsEmpty = com.zaldatix.mobile.mywellbeing.R.layout.sessions_empty;
    public static final int sleepCardItem = com.zaldatix.mobile.mywellbeing.R.layout.sleep_card_item;
    public static final int summaryDetailsLayout = com.zaldatix.mobile.mywellbeing.R.layout.summary_details_layout;
    public static final int summaryPagerLayout = com.zaldatix.mobile.mywellbeing.R.layout.summary_pager_layout;
    public static final int titleItem = com.zaldatix.mobile.mywellbeing.R.layout.title_item;
    public static final int titleWithButtonItem = com.zaldatix.mobile.mywellbeing.R.layout.title_with_button_item;
    public static final int upcomingAchievementsItemLayout = com.zaldatix.mobile.mywellbeing.R.layout.upcoming_achievements_item_layout;
    /**
     * No two aliases in this class name the same layout, so each field maps to its own layout
     * file; in ResourceIdsTwo, by contrast, some string resources have two field names.
     */
    public static final int wheelLayout = com.zaldatix.mobile.mywellbeing.R.layout.wheel_layout;
}
