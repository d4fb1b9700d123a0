package com.albenia.carbuddy;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.albenia.dealer.svchevrolet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SvChevrolet";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "4.0 - SVchevrolet";

  public static final String[] circleMenuArray = new String[]{"KNOW YOUR CAR", "BOOK SERVICE", "PARK YOUR VEHICLE", "MANAGE EXPENSE", "BREAKDOWN  EMERGENCY", "EXCLUSIVE OFFERS", "POST AN ENQUIRY", "NEED HELP CONTACT$US"};
  public static final String[] sideMenuDrawerArray = new String[]{"MY CAR", "KNOW YOUR CAR", "BOOK SERVICE", "PARK YOUR VEHICLE", "EXPENSES", "NEARBY", "BREAKDOWN EMERGENCY", "DOCUMENT", "EXCLUSIVE OFFERS", "POST AN ENQUIRY", "CONTACT US"};
}
