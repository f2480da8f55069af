// A plain stand-in of Cloud Functions for Firebase's Kotlin extensions: the functions of an app in a region.
package com.google.firebase.functions.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase

fun Firebase.functions(app: FirebaseApp, regionOrCustomDomain: String): FirebaseFunctions =
    FirebaseFunctions.getInstance(app, regionOrCustomDomain)
