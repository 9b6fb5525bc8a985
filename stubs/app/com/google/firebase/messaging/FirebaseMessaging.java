/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), a push service that needs
 * Google's servers. It has only what the app uses: subscribeToTopic and unsubscribeFromTopic, which
 * reach no server here; no message ever arrives.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
