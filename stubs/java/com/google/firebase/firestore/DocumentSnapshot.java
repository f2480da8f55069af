// A plain stand-in of Cloud Firestore: a document as read at one moment (data is null when it does not exist).
package com.google.firebase.firestore;

import androidx.annotation.Nullable;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : DocumentMapper.copyMap(data);
    }

    @Nullable
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DocumentMapper.toObject(data, valueType);
    }
}
