package com.zenvetro.hm.activity.myself;

import server.AppServer;
import server.Serve;
import server.User;

/** Shared setup of the service screens' tests: services a user has published on the test server. */
public final class ServeTestSupport {
    private static int mobiles;

    private ServeTestSupport() {
    }

    /** A mobile number no other test uses, for the other accounts these tests make. */
    public static String mobile() {
        return String.format("146%08d", ++mobiles);
    }

    /** A service of the user, open, as the publish form leaves it. */
    public static Serve publish(AppServer server, User owner, String title, int fee) {
        Serve s = server.store.newServe(owner);
        s.title = title;
        s.fee = fee;
        s.intro = title + "的介绍";
        s.time = "2";
        s.timeUnit = "小时";
        s.servePic = "http://127.0.0.1/files/" + title + ".png";
        return s;
    }
}
