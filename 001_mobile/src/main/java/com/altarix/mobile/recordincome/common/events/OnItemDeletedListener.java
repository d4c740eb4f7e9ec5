package com.altarix.mobile.recordincome.common.events;

/**
 * Told by SettingDialog when its type was deleted, and when that delete was revoked.
 */
public interface OnItemDeletedListener {

    void onItemDeleted();

    void onItemRevoked();
}
