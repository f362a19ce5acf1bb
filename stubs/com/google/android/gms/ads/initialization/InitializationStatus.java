package com.google.android.gms.ads.initialization;

/** Stand-in for the AdMob SDK's initialisation result; it carries nothing. */
public class InitializationStatus {
}
