/*
 * Database row of the theme table, unique on uuid, describing a downloadable theme. It stores a
 * name, a size, cover, archive and preview URLs, an archive file name and an up-to-date flag. It
 * extends SyncModel rather than MoneyModel, so it has no money value. Version1ToVersion2 clears
 * this whole table and reseeds it.
 */
package com.altarix.mobile.recordincome.common.data.model;

import com.altarix.mobile.commonlib.data.SyncModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "theme"
        , onCreated = "CREATE UNIQUE INDEX theme_index ON theme(uuid)")
public class ThemeModel extends SyncModel {

    /**
     * Only rtime has an initializer. The String fields start as null rather than empty as in the
     * other models, and size and uptodate start at 0.
     */
    @Column(name = "rtime")
    private long rtime = 0;

    //主题名字
    @Column(name = "name")
    private String name;

    @Column(name = "size")
    private long size;
    /**
     * 封面图片URL
     */
    @Column(name = "cover_url")
    private String cover_url;
    /**
     * 压缩包URL
     */
    @Column(name = "zip_url")
    private String zip_url;
    /**
     * 压缩包文件名
     */
    @Column(name = "zip_name")
    private String zip_name;
    /**
     * 否是最新
     */
    @Column(name = "updateData")
    private int uptodate;
    /**
     * 预览URL
     */
    @Column(name = "preview_url")
    private String preview_url;


    public ThemeModel() {
    }

    public long getRtime() {
        return rtime;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    /**
     * Backed by the column named updateData, not uptodate, which matters for any raw SQL on this
     * table.
     */
    public int getUptodate() {
        return uptodate;
    }

    public void setUptodate(int uptodate) {
        this.uptodate = uptodate;
    }
    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }
    public String getZip_name() {
        return zip_name;
    }

    public void setZip_name(String zip_name) {
        this.zip_name = zip_name;
    }
    @Override
    public String toString() {
        // Lists every field declared here but none of the inherited ones.
        return "ThemeModel{" +
                "rtime=" + rtime +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", cover_url='" + cover_url + '\'' +
                ", zip_url='" + zip_url + '\'' +
                ", zip_name='" + zip_name + '\'' +
                ", uptodate=" + uptodate +
                ", preview_url='" + preview_url + '\'' +
                '}';
    }
}
