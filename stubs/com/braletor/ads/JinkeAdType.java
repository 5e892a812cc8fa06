package com.braletor.ads;

/**
 * Stand-in for the ad SDK's ad types, which the SDK does not ship here.
 */
public enum JinkeAdType {
    BANNER,
    INTER,
    REWARD
}
