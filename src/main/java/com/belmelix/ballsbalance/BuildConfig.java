package com.belmelix.ballsbalance;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
