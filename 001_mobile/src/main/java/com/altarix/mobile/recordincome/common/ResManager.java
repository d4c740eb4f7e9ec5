package com.altarix.mobile.recordincome.common;

/**
 * Start-up hook for shared resources. Nothing in the app reads from it yet, so init has nothing to
 * prepare.
 */
public class ResManager {

    public static void init() {
    }
}
