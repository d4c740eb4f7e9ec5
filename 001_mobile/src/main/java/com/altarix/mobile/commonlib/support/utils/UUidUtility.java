package com.altarix.mobile.commonlib.support.utils;

import java.util.UUID;

/**
 * New unique ids for rows.
 */
public class UUidUtility {

    /** A random UUID without dashes, e.g. "3f2b6c0e9a8d4b1c8e7f6a5b4c3d2e1f". */
    public static String getUuidNew() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
