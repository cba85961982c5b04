/*
 * AsyncTask that calls the owner's killBackgroundApps on a background thread; its result is always
 * null, since killApps returns nothing else.
 */
package com.misano.circle.V500;

import android.os.AsyncTask;

public class KillTask extends AsyncTask<Void, Void, Integer>
{
    final ProcessKiller owner;

    public KillTask(ProcessKiller owner) {
        this.owner = owner;
    }

    protected Integer killApps(final Void... params) {
        owner.killBackgroundApps();
        return null;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return killApps(params);
    }
}
