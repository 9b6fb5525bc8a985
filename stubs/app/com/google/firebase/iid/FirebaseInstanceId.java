/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid), a push service that needs Google's
 * servers. It has only what the app uses: getInstance() and getToken(), which answers null, as the
 * real one does before registration.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always null: this stand-in never registers.
     */
    public String getToken() {
        return null;
    }
}
