/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), a push service that needs
 * Google's servers. It has only what the app uses: subscribeToTopic and unsubscribeFromTopic, which
 * only keep the set of subscribed topics (isSubscribed reads it); no message ever arrives.
 */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }

    public synchronized boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
