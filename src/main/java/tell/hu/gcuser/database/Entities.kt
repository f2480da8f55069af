package tell.hu.gcuser.database

import tell.hu.gcuser.models.Camera
import tell.hu.gcuser.models.Gate
import tell.hu.gcuser.models.GateControl

// The models are the entities of tables gate_control, gc_gates and gc_cameras.
typealias GCEntity = GateControl
typealias GateEntity = Gate
typealias CameraEntity = Camera
