// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), which no registry
// serves: the push service accepts a topic subscription and keeps nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Returns nothing in this stub, while Firebase's subscribeToTopic returns a Task.
     */
    public void subscribeToTopic(String topic) {
    }
}
