package ean9782321006534.com.lerobertmobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
