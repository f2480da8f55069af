package tell.hu.gcuser.firebase

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/**
 * The named FirebaseApp that Auth, Firestore and Functions run on, beside the default app that
 * Messaging and Analytics use. The options are placeholders where the project's values would go.
 */
object SecondaryFirebase {
    private const val NAME = "secondary"

    /**
     * Throws IllegalStateException when the app already exists; callers catch it.
     */
    fun initialize(context: Context) {
        val options = FirebaseOptions.Builder()
            .setApplicationId("1:000000000000:android:0000000000000000")
            .setApiKey("placeholder-api-key")
            .setProjectId("placeholder-project")
            .build()
        FirebaseApp.initializeApp(context, options, NAME)
    }

    val secondary: FirebaseApp
        get() = FirebaseApp.getInstance(NAME)
}
