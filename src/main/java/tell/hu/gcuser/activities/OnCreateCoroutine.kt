/*
 * Runs at activity start on the main dispatcher. It first copies each controller's embedded gates
 * into the gate table when no equal row exists there. Then, on the UI thread, it records the
 * device count and picks the start screen from the controller count and the first controller's
 * active state, unless the bundle marks a theme change.
 */
package tell.hu.gcuser.activities

import hu.garvibex.gatecontrolapi.enums.GCCameraType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tell.hu.gcuser.database.GCUserRoomDatabase
import tell.hu.gcuser.enums.SwitchStatus
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate

internal suspend fun MainActivity.onCreateCoroutine() = withContext(Dispatchers.Main) {
              val db = GCUserRoomDatabase.getDatabase(applicationContext)
              val gcs = db.gcDao().getAllGC()
              // Fetched separately; only its first element is used below, to decide the start
              // screen.
              val singleGc = (db.gcDao().getFirstGC())
              for (gc in gcs) {
                  if (gc.gates != null && gc.gates!!.size > 0) {
                      for (gate in gc.gates!!) {
                          var found = false
                          db.gcGateDao().getAllGate().forEach forEach2@{
                              // Copying the stored row with the embedded gate's id makes the
                              // data-class equality ignore ids, so a row with the same fields but
                              // another id still counts as present.
                              if (it.copy(id = gate.id) == gate) {
                                  found = true
                                  // This only leaves the lambda for the current row; the forEach
                                  // keeps going over the remaining rows.
                                  return@forEach2
                              }
                          }

                          if (!found) {
                              db.gcGateDao().addGate(gate)
                          }
                      }
                  }
              }
              val cameras: ArrayList<Camera> = ArrayList()
              cameras.add(Camera(
                      cameraName = "asdasdsa",
                      cameraId = "asds",
                      cameraUrl = "rtsp://wowzaec2demo.streamlock.net/vod/mp4:BigBuckBunny_115k.mov",
                      gcCameraType = GCCameraType.UNKNOWN.name))
              cameras.add(Camera(
                      cameraName = "asdasdsa",
                      cameraId = "asds",
                      cameraUrl = "rtsp://wowzaec2demo.streamlock.net/vod/mp4:BigBuckBunny_115k.mov",
                      gcCameraType = GCCameraType.UNKNOWN.name))
              val gates: ArrayList<Gate> = ArrayList()
              gates.add(Gate(
                      parentDeviceId = 1, title = "asdsa", gateNumber = "asdas", status = SwitchStatus.OPEN.value))
              gates.add(Gate(
                      parentDeviceId = 1, title = "asdsa", gateNumber = "asdas", status = SwitchStatus.OPEN.value))
              runOnUiThread {
                  deviceCount = gcs.size
                  // A null bundle or a missing entry also leads to choosing the start screen; only
                  // the value "set" skips it.
                  if (bundle?.getString("DARK_THEME") != "set") {
                      // An empty first-controller result gives false.
                      val isActive = singleGc.takeIf { it.isNotEmpty() }?.get(0)?.isActive() ?: false
                      setStartScreen(gcs.size, isActive)
                  }
              }
          }
