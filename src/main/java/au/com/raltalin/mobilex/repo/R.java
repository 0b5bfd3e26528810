package au.com.raltalin.mobilex.repo;

public final class R {
  private R() {}

  public static final class dimen {
    private dimen() {}

    public static int card_corner_radius_medium = 2131165284;

    public static int card_corner_radius_xsmall = 2131165285;

    public static int card_elevation = 2131165286;

    public static int dimens_none = 2131165422;

    public static int margin_large = 2131166129;

    public static int margin_medium = 2131166130;

    public static int margin_nano = 2131166131;

    public static int margin_none = 2131166132;

    public static int margin_pico = 2131166133;

    public static int margin_small = 2131166134;

    public static int margin_standard = 2131166135;

    public static int margin_tiny = 2131166136;

    public static int margin_xlarge = 2131166137;

    public static int margin_xsmall = 2131166138;

    public static int margin_xxlarge = 2131166139;

    public static int margin_xxxlarge = 2131166140;

    public static int padding_large = 2131166431;

    public static int padding_medium = 2131166432;

    public static int padding_nano = 2131166433;

    public static int padding_none = 2131166434;

    public static int padding_pico = 2131166435;

    public static int padding_small = 2131166436;

    public static int padding_standard = 2131166437;

    public static int padding_tiny = 2131166438;

    public static int padding_xlarge = 2131166439;

    public static int padding_xsmall = 2131166440;

    public static int padding_xxlarge = 2131166441;

    public static int padding_xxxlarge = 2131166442;
  }

  public static final class id {
    private id() {}

    public static int card_view_container = 2131361964;

    public static int image_view_hero = 2131362225;

    public static int image_view_thumbnail = 2131362226;

    public static int layout_card = 2131362244;

    public static int text_view_body = 2131362638;

    public static int text_view_title = 2131362639;
  }

  public static final class layout {
    private layout() {}

    public static int layout_card = 2131558505;
  }

  public static final class style {
    private style() {}

    public static int BodySmall = 2132017454;

    public static int Label = 2132017523;

    public static int Label_M100 = 2132017524;

    public static int Label_M100_Dark = 2132017526;

    public static int Label_M100_Dark_Bold = 2132017527;

    public static int Label_M100_Dark_Medium = 2132017528;

    public static int Label_M100_Grey = 2132017529;

    public static int Label_M100_Grey_Medium = 2132017530;

    public static int Label_M1000 = 2132017531;

    public static int Label_M1000_Dark = 2132017532;

    public static int Label_M1000_Grey = 2132017533;

    public static int Label_M200 = 2132017536;

    public static int Label_M200_Dark = 2132017538;

    public static int Label_M200_Grey = 2132017539;

    public static int Label_M200_Grey_Medium = 2132017540;

    public static int Label_M300 = 2132017541;

    public static int Label_M300_Dark = 2132017543;

    public static int Label_M300_Dark_Medium = 2132017544;

    public static int Label_M300_Grey = 2132017545;

    public static int Label_M300_Grey_Medium = 2132017546;

    public static int Label_M400 = 2132017547;

    public static int Label_M400_Dark = 2132017548;

    public static int Label_M400_Dark_Medium = 2132017549;

    public static int Label_M400_Grey = 2132017550;

    public static int Label_M400_Grey_Medium = 2132017551;

    public static int Label_M50 = 2132017552;

    public static int Label_M50_Dark = 2132017553;

    public static int Label_M50_Grey = 2132017554;

    public static int Label_M500 = 2132017555;

    public static int Label_M500_Dark = 2132017557;

    public static int Label_M500_Grey = 2132017558;

    public static int Label_M600 = 2132017559;

    public static int Label_M600_Dark = 2132017560;

    public static int Label_M600_Dark_Medium = 2132017561;

    public static int Label_M600_Grey = 2132017562;

    public static int Label_M600_Grey_Medium = 2132017563;

    public static int Label_M700 = 2132017565;

    public static int Label_M700_Dark = 2132017567;

    public static int Label_M700_Grey = 2132017568;

    public static int Label_M800 = 2132017571;

    public static int Label_M800_Dark = 2132017573;

    public static int Label_M800_Grey = 2132017574;

    public static int Label_M900 = 2132017575;

    public static int Label_M900_Dark = 2132017576;

    public static int Label_M900_Grey = 2132017577;
  }
}
