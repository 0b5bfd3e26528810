package au.com.raltalin.mobilex.player;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int allowed_caller_log = 2131951660;

    public static int live = 2131951944;
  }

  public static final class xml {
    private xml() {}

    public static int allowed_media_callers = 2132148224;
  }
}
