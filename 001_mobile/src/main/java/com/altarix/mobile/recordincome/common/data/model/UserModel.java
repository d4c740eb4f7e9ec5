/*
 * SyncModel subclass that declares no columns and no table of its own.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.altarix.mobile.commonlib.data.SyncModel;

public class UserModel extends SyncModel {
}
