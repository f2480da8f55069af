/*
 * Round-trips devices through the Room database. It stores one GateControl without gates or
 * cameras and one with a gate and a camera, then reads both back by hardware id and in the full
 * list. A gate and a camera are also stored through their own DAOs. Lists left unset must read
 * back as null, and nested gate and camera fields must survive storage.
 */
package tell.hu.gcuser.database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

@RunWith(RobolectricTestRunner::class)
class GCUserRoomDatabaseTest {

    @Test
    fun savesDevicesWithAndWithoutGatesAndReadsThemBack() {
        val db = GCUserRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())
        val dao = db.gcDao()
        dao.addNewGC(GateControl(name = "Bare", hardwareId = "AA:BB:CC:DD:EE:01"))
        dao.addNewGC(GateControl(name = "Full", hardwareId = "AA:BB:CC:DD:EE:02",
            gates = arrayListOf(Gate(index = 1, name = "Front", isLimitSwitchAvailable = true)),
            cameras = arrayListOf(Camera(name = "Yard", index = 1, link = "rtsp://cam/1"))))

        val bare = dao.getGCByHWID("AA:BB:CC:DD:EE:01")!!
        // A device saved without lists reads back with null lists, not empty ones.
        assertNull(bare.gates)
        assertNull(bare.cameras)
        val full = dao.getGCByHWID("AA:BB:CC:DD:EE:02")!!
        assertEquals("Front", full.gates!![0].name)
        assertEquals(true, full.gates!![0].isLimitSwitchAvailable)
        assertEquals("rtsp://cam/1", full.cameras!![0].link)
        // Sorted so the check does not depend on the order getAllGC returns.
        assertEquals(listOf("Bare", "Full"), dao.getAllGC().mapNotNull { it.name }.sorted())

        // addGate returns the new row id, which is then used to read the gate back.
        val gateId = db.gcGateDao().addGate(Gate(index = 2, name = "Back")).toInt()
        assertEquals("Back", db.gcGateDao().getGCGateById(gateId)!!.name)
        db.gcCameraDao().addCamera(Camera(name = "Door", index = 2, belongGCIndex = 5))
        assertEquals(listOf("Door"), db.gcCameraDao().getAllCamera().map { it.name })
    }
}
