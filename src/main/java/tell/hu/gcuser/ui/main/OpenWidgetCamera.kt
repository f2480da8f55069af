package tell.hu.gcuser.ui.main

import android.content.Intent
import tell.hu.gcuser.enums.WidgetTypeEnum
import tell.hu.gcuser.helpers.ActivityHelper
import tell.hu.gcuser.helpers.NetworkHelper
import tell.hu.gcuser.views.widget.WidgetProviderManager

/**
 * A camera tap on a home-screen widget starts MainActivity with the CAMERA1 or CAMERA2 action and
 * that camera's url (WidgetProviderManager); this opens the camera view with them.
 */
internal fun MainActivity.openWidgetCamera(intent: Intent) {
    val url = when (intent.action) {
        WidgetTypeEnum.CAMERA1.toString() -> intent.getStringExtra(WidgetProviderManager.EXTRA_CAMERA1_URL)
        WidgetTypeEnum.CAMERA2.toString() -> intent.getStringExtra(WidgetProviderManager.EXTRA_CAMERA2_URL)
        else -> null
    } ?: return
    if (NetworkHelper.isShowIpCameraActivity(this, url)) {
        ActivityHelper.showIpCameraViewActivity(this, url, intent.getStringExtra(WidgetProviderManager.EXTRA_DEVICE_HW_ID) ?: "")
    }
}
