// A plain stand-in of Cloud Firestore: receives a snapshot on registration and on every change.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
