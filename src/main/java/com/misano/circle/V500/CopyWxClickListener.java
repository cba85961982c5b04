/*
 * Copies a user's wx string to the clipboard when the entry is tapped, then confirms with a toast,
 * using the clipboard and toast the adapter holds.
 */
package com.misano.circle.V500;

import android.view.View;

import com.misano.yuanquan.R;

public class CopyWxClickListener implements View.OnClickListener {

    private String wx;

    final UserListAdapter adapter;
    public CopyWxClickListener(UserListAdapter adapter,String wx){
        this.adapter=adapter;
        this.wx = wx;
    }

    @Override
    public void onClick(View v) {
        
        // When the string is empty, the tap does nothing and no toast appears.
        if(StringUtils.isNotEmpty(wx)){
            adapter.clipboard.setText(wx);
            adapter.toast.show(adapter.activity.getString(R.string.clipboard_copy));
        }

    }

}
