// Stands in for Umeng feedback's com.umeng.fb.FeedbackAgent (not served by any registry). Written
// from ModContactlist_Activity.gotoFB, which nothing calls. It keeps the user info in memory;
// updateUserInfo() sends nothing, as there is no feedback service.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public void setDebug(boolean debug) {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void updateUserInfo() {
    }
}
