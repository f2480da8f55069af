// A plain stand-in of Cloud Firestore (the real SDK is not served): an in-memory document store per FirebaseApp.
// Documents live under their full path ("collection/doc/collection/doc"); every write fires the snapshot
// listeners of that document and of its collection on the main thread, as the real client does.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listener<?>> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        String name = app.getName();
        FirebaseFirestore firestore = instances.get(name);
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            instances.put(name, firestore);
        }
        return firestore;
    }

    /**
     * Does nothing in this stub, unlike Cloud Firestore, which turns its debug logging on or off.
     */
    public static void setLoggingEnabled(boolean enabled) {
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // Settings can be replaced at any time in this stub, unlike Cloud Firestore, which throws
        // IllegalStateException once the instance has been used.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference: " + collectionPath);
        }
        return new CollectionReference(this, collectionPath);
    }

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(lastSegment(path), documents.get(path));
    }

    synchronized QuerySnapshot query(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) break;
            if (path.indexOf('/', prefix.length()) < 0) {
                result.add(new QueryDocumentSnapshot(lastSegment(path), entry.getValue()));
            }
        }
        return new QuerySnapshot(result);
    }

    /** Stores (or with null removes) a document and tells its listeners. */
    void write(String path, Map<String, Object> data) {
        synchronized (this) {
            if (data == null) documents.remove(path);
            else documents.put(path, data);
        }
        String collectionPath = path.substring(0, path.lastIndexOf('/'));
        for (Listener<?> listener : listeners) {
            if (listener.path.equals(listener.isCollection ? collectionPath : path)) listener.fire();
        }
    }

    <T> ListenerRegistration listen(String path, boolean isCollection, EventListener<T> eventListener) {
        Listener<T> listener = new Listener<>(path, isCollection, eventListener);
        listeners.add(listener);
        listener.fire();
        return () -> {
            listener.removed = true;
            listeners.remove(listener);
        };
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private class Listener<T> {
        final String path;
        final boolean isCollection;
        final EventListener<T> eventListener;
        volatile boolean removed;

        Listener(String path, boolean isCollection, EventListener<T> eventListener) {
            this.path = path;
            this.isCollection = isCollection;
            this.eventListener = eventListener;
        }

        /** Takes the snapshot now and hands it over on the main thread, unless removed by then. */
        @SuppressWarnings("unchecked")
        void fire() {
            T snapshot = (T) (isCollection ? query(path) : read(path));
            mainHandler.post(() -> {
                if (!removed) eventListener.onEvent(snapshot, null);
            });
        }
    }
}
