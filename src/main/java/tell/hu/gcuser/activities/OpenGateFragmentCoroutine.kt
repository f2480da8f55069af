/*
 * Opens the gate control fragment for the controller whose hardware ID matches simId, passing its
 * id as GC_ID.
 */
package tell.hu.gcuser.activities

import android.os.Bundle
import android.util.Log
import tell.hu.gcuser.R
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.ui.gateControl.GateFragment

internal fun MainActivity.openGateFragmentCoroutine(simId: String): Int {
    val db = GCUserRoomDatabase.getDatabase(applicationContext)
    val gc = db.gcDao().getGcByHwId(simId)
    Log.i("fcm", "openGateFragment, gate = " + gc)
    val gateFragment = GateFragment.getInstance()
    val bundle = Bundle()
    bundle.putInt("GC_ID", gc.id)
    gateFragment.arguments = bundle
    // The returned int is the back-stack entry id; allowing state loss keeps a commit made after
    // the state is saved from throwing.
    return supportFragmentManager.beginTransaction().replace(R.id.container, gateFragment, null).addToBackStack(null).commitAllowingStateLoss()
}
