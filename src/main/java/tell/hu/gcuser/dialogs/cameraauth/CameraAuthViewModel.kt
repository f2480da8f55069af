/*
 * Declares an Android view model bound to the Application, with no state or methods of its own.
 */
package tell.hu.gcuser.dialogs.cameraauth

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class CameraAuthViewModel(application: Application) : AndroidViewModel(application)
