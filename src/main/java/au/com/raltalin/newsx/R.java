package au.com.raltalin.newsx;

public final class R {
  private R() {}
}
