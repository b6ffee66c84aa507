/*
 * Serializable activity record holding an id, a money amount, a name, begin and next time strings,
 * and a joined flag. The fields are declared after the accessors, which has no effect on behavior.
 */
package org.selvivik.teahouse.entity.old;

import java.io.Serializable;

public class Act implements Serializable {
    /**
     * 活动ID
     */
    private int activityId;
    private int activityMoney;

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityMoney(int activityMoney) {
        this.activityMoney = activityMoney;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getActivityMoney() {
        return activityMoney;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getNextTime() {
        return nextTime;
    }

    /**
     * The getter for isJoin is spelled isIsJoin; callers must use that name.
     */
    public boolean isIsJoin() {
        return isJoin;
    }
    private String activityName;

    private String beginTime;
    private String nextTime;
    private boolean isJoin;

    /**
     * The fixed serialVersionUID lets instances serialized earlier still deserialize after
     * recompiling, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -7441512704790983609L;

}
