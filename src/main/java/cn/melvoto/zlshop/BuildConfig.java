package cn.melvoto.zlshop;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
