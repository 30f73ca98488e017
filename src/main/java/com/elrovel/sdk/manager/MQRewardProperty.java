/*
 * Holds reward settings in public fields. Each setter assigns one field and returns the same
 * object, so calls chain in one expression, e.g. new
 * MQRewardProperty().setUserID(id).setRewardCount(10).
 */
package com.elrovel.sdk.manager;

public class MQRewardProperty {
    public String userID;
    public String rewardName;
    public int rewardCount;
    public String callUrl;

    //额外参数
    public String mediaExtra;

    public MQRewardProperty setCallBackUrl(String callUrl){
        this.callUrl = callUrl;
        return this;
    }

    public MQRewardProperty setUserID(String userID){
        this.userID = userID;
        return this;
    }

    public MQRewardProperty setMediaExtra(String mediaExtra){
        this.mediaExtra = mediaExtra;
        return this;
    }

    public MQRewardProperty setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    public MQRewardProperty setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }
}
