package com.altarix.mobile.commonlib.data;

/**
 * Base of the models kept apart from the money records (themes, user); they carry only the id
 * and uuid of BaseModel.
 */
public class SyncModel extends BaseModel {
}
