package com.altarix.mobile.recordincome.modules.newerguide;

/**
 * Names one guide tip: the page it belongs to and its id on that page. Subclasses in
 * IDGuideTips set both in their constructors.
 */
public class IDGuideTip {
    public String pageName;
    public String id;

    /**
     * The tip's stable key in the "GuideTip" cache: the same page and id always give the same
     * text.
     */
    @Override
    public String toString() {
        return pageName + "_" + id;
    }
}
