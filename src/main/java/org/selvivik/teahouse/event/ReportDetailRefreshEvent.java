/*
 * A package-private holder for a time string and a duty id, so only classes in this package can
 * create or read it.
 */
package org.selvivik.teahouse.event;

class ReportDetailRefreshEvent {

    private String time;
    private int dutyId;

    public ReportDetailRefreshEvent(String time, int dutyId) {
        this.time = time;
        this.dutyId = dutyId;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDutyId() {
        return dutyId;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }
}
