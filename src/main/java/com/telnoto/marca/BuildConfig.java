package com.telnoto.marca;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telnoto.marca";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 60070;
  public static final String VERSION_NAME = "8.0.14";
  public static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID";
  public static final boolean SHOW_LOG = false;
  public static final String COMPASS_ACCOUNT_ID = "YOUR_COMPASS_ACCOUNT_ID";
  public static final boolean HAS_PUBLI = true;
  public static final String TABOOLA_API_KEY = "YOUR_TABOOLA_API_KEY";
  public static final String DIDOMI_API_KEY = "YOUR_DIDOMI_API_KEY";
  public static final String PURCHSAE_S_ID = "YOUR_PURCHASE_S_ID";
}
