package com.altarix.mobile.commonlib.data;

import org.xutils.db.annotation.Column;

/**
 * Base of every stored model: the auto-generated row id that xUtils uses to find a row for
 * update and delete, and the uuid that each table keeps unique. Models sort by id, which is
 * the order they were first saved in.
 */
public class BaseModel implements Comparable<BaseModel>, Cloneable {

    /**
     * 0 until the row has been saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id = 0;

    @Column(name = "uuid")
    private String uuid = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int compareTo(BaseModel another) {
        if (this.id > another.id) {
            return 1;
        } else if (this.id < another.id) {
            return -1;
        }
        return 0;
    }

    /**
     * A shallow copy, so edits to the copy leave the original untouched.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
