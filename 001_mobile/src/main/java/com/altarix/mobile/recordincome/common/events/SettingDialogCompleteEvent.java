package com.altarix.mobile.recordincome.common.events;

/**
 * The result of SettingDialog: the entered item texts, the list position it was opened
 * for (equal to the list size for a new type) and the type set by setTypeForSpecialAty.
 */
public class SettingDialogCompleteEvent {

    private String item1Content;
    private String item2Content;
    private String item3Content;
    private int position;
    private int type;

    public SettingDialogCompleteEvent(String item1Content, String item2Content, String item3Content, int position, int type) {
        this.item1Content = item1Content;
        this.item2Content = item2Content;
        this.item3Content = item3Content;
        this.position = position;
        this.type = type;
    }

    public String getItem1Content() {
        return item1Content;
    }

    public String getItem2Content() {
        return item2Content;
    }

    public String getItem3Content() {
        return item3Content;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
