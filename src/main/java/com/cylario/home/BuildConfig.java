package com.cylario.home;

/** The build's settings that the code reads. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final boolean IS_TRIVIA_PROD = false;
}
