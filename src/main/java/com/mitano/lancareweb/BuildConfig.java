package com.mitano.lancareweb;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
