// Stands in for Umeng feedback's com.umeng.fb.model.UserInfo (not served by any registry). Written
// from ModContactlist_Activity.gotoFB (never called): the user's contact map.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
