package com.altarix.mobile.recordincome.common.events;

/**
 * A photo was taken or chosen on the camera button of an add-record page.
 */
public class ViewCameraButtonResultEvent {

    /** The hv type of the page the button belongs to. */
    public String hvTypeUuid;
    /** The photo file path; empty when the photo was removed. */
    public String path;

    public ViewCameraButtonResultEvent(String hvTypeUuid, String path) {
        this.hvTypeUuid = hvTypeUuid;
        this.path = path;
    }
}
