/*
 * Static entry point for request signing, in which each signRequest call builds a new
 * SignatureBuilder from the Context and returns its sign result for the parameter map.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.util.Map;

public class RequestSigner {
    private static boolean error = false;
    private static boolean debug = false;



    /**
     * The class-level lock makes signing calls from all threads run one at a time.
     */
    public static synchronized String signRequest(Context context, Map<String, String> params) {
        SignatureBuilder b = new SignatureBuilder(context);
        return b.sign(params);

    }

    public static void setDebug(boolean debug) {
        RequestSigner.debug = debug;
    }

    public static void setError(boolean error) {
        RequestSigner.error = error;
    }

}
