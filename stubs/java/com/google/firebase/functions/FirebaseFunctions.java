// A plain stand-in of Cloud Functions for Firebase (the real SDK is not served; the functions are the
// product's server side). It answers the two callables the app uses from the Firestore stand-in's data for the
// signed-in user: USERS_TABLE/{uid}/SIGNED_IN_DEVICES/{docId} = {authDate: Timestamp, deviceName}.
//  - checkSignedInDevices({date, mobileType}): below MAX_SIGNED_IN_DEVICES devices it records this sign-in as a
//    new document and answers {canLogin: true, docId, logedInUsers}; at the limit {canLogin: false, docId: "",
//    logedInUsers}. Each device is {authDate: {_seconds, _nanoseconds}, docId, deviceName}.
//  - deleteCurrentSignedInDevice({currentDeviceSignInDocumentId}): deletes that document, {SUCCESS: true}.
// Its account trigger makes a new account's user document USERS_TABLE/{uid} = {appId: ""}, no device linked yet.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import tell.hu.gcuser.firebase.FireBaseConstants;

public class FirebaseFunctions {
    /** How many devices one account may have signed in at once. */
    static final int MAX_SIGNED_IN_DEVICES = 3;

    private static final Map<String, FirebaseFunctions> instances = new HashMap<>();
    private final FirebaseApp app;

    private FirebaseFunctions(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFunctions getInstance(FirebaseApp app, String regionOrCustomDomain) {
        String key = app.getName() + "/" + regionOrCustomDomain;
        FirebaseFunctions functions = instances.get(key);
        if (functions == null) {
            functions = new FirebaseFunctions(app);
            instances.put(key, functions);
        }
        return functions;
    }

    /** The server side's trigger on a new account (called by the Authentication stand-in). */
    public static void onAccountCreated(FirebaseApp app, String uid) {
        Map<String, Object> user = new HashMap<>();
        user.put("appId", "");
        FirebaseFirestore.getInstance(app).collection(FireBaseConstants.USERS_TABLE).document(uid).set(user);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return data -> {
            try {
                return Tasks.forResult(new HttpsCallableResult(answer(name, (Map<?, ?>) data)));
            } catch (FirebaseFunctionsException e) {
                return Tasks.forException(e);
            }
        };
    }

    private Object answer(String name, Map<?, ?> data) throws FirebaseFunctionsException {
        FirebaseUser user = FirebaseAuth.getInstance(app).getCurrentUser();
        if (user == null) {
            throw new FirebaseFunctionsException("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED, null);
        }
        CollectionReference devices = FirebaseFirestore.getInstance(app).collection(FireBaseConstants.USERS_TABLE)
                .document(user.getUid()).collection(FireBaseConstants.SIGNED_IN_DEVICES);
        Map<String, Object> result = new HashMap<>();
        switch (name) {
            case "checkSignedInDevices": {
                Date date = parseDate(data.get("date"));
                List<DocumentSnapshot> signedIn = devices.get().getResult().getDocuments();
                String docId = "";
                if (signedIn.size() < MAX_SIGNED_IN_DEVICES) {
                    docId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                    Map<String, Object> device = new HashMap<>();
                    device.put("authDate", new Timestamp(date));
                    device.put("deviceName", String.valueOf(data.get("mobileType")));
                    devices.document(docId).set(device);
                    signedIn = devices.get().getResult().getDocuments();
                }
                List<Object> logedInUsers = new ArrayList<>();
                for (DocumentSnapshot document : signedIn) {
                    Timestamp authDate = (Timestamp) document.getData().get("authDate");
                    Map<String, Object> when = new HashMap<>();
                    when.put("_seconds", authDate.getSeconds());
                    when.put("_nanoseconds", authDate.getNanoseconds());
                    Map<String, Object> device = new HashMap<>();
                    device.put("authDate", when);
                    device.put("docId", document.getId());
                    device.put("deviceName", document.getData().get("deviceName"));
                    logedInUsers.add(device);
                }
                result.put("canLogin", !docId.isEmpty());
                result.put("docId", docId);
                result.put("logedInUsers", logedInUsers);
                return result;
            }
            case "deleteCurrentSignedInDevice": {
                Object docId = data.get("currentDeviceSignInDocumentId");
                if (docId == null || docId.toString().isEmpty()) {
                    throw new FirebaseFunctionsException("INVALID_ARGUMENT", FirebaseFunctionsException.Code.INVALID_ARGUMENT, null);
                }
                DocumentReference device = devices.document(docId.toString());
                if (!device.get().getResult().exists()) {
                    throw new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, docId);
                }
                device.delete();
                result.put("SUCCESS", true);
                return result;
            }
            default:
                throw new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, name);
        }
    }

    /** The app sends "yyyy-MM-dd'T'HH:mm:ss" with an offset written as +hh:mm, +hhmm or Z. */
    private static Date parseDate(Object date) throws FirebaseFunctionsException {
        try {
            String text = String.valueOf(date).replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new FirebaseFunctionsException("INVALID_ARGUMENT", FirebaseFunctionsException.Code.INVALID_ARGUMENT, date);
        }
    }
}
