package com.lorsavia.android.Crossroads;

public final class BuildConfig {
}
