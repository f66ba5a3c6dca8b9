// Stand-in for the package-update client's event message (com.bytedance.geckox.statistic.model, the maker's SDK,
// not served): plain values.
package com.bytedance.geckox.statistic.model;

/**
 * A plain holder: each setter stores its value unchanged for the matching getter, and unset fields
 * stay 0 or null.
 */
public class EventMessageModel {
    private int eventType;
    private int subType;
    private String errMsg;
    private String extra;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
