package com.mivorio.dev518100.app488731.ads;

/**
 * The kinds of ad request the app makes.
 */
public enum AdConfig {
    DEFAULT
}
