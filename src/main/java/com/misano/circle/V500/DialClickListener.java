/*
 * Opens the phone dialer for a user row's number when its mobile entry is tapped, starting the
 * activity from the adapter's activity.
 */
package com.misano.circle.V500;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class DialClickListener implements View.OnClickListener {

    private String phone;

    final UserListAdapter adapter;
    public DialClickListener(UserListAdapter apapter,String phone){
        this.adapter=apapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if(StringUtils.isNotEmpty(phone)){
            // ACTION_DIAL with a tel: URI only fills in the dialer and leaves the call to the
            // user, so no call permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
            adapter.activity.startActivity(intent);
        }

    }

}
