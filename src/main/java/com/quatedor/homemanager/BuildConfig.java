package com.quatedor.homemanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
