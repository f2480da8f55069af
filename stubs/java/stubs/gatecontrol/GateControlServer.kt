// A plain stand-in of the gate-control server, which commands gate devices; it is not that server.
// It answers the API the app's library calls (POST /gatecontrol/v1/command, /register, /deregister,
// /deleteaccount) over plain HTTP/1.1 on 127.0.0.1, computed from in-memory state that the requests
// change: push token registrations, devices with their config, users and PIN, pending registration
// requests, accepted and denied users, gate commands and the limit-switch status they change. It sends
// no pushes. Failures go into the body as error:[{code, message}]; 404 only answers a deprecated app.
package stubs.gatecontrol

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

class GateControlServer(port: Int = 0) {

    class User(val uid: String, val name: String, val fname: String, val phnr: String, val hwName: String,
               val permission: String, val outs: List<Int>, val cams: List<Int>)

    /** A gate device; a user may open gate n when outs[n-1] is 1, and see camera n when cams[n-1] is 1. */
    class Device(val hwId: String, val pin: String) {
        var devicePhoneNumber = "+36201234567"
        var controlMode = 1
        val outputConfig = JSONArray("[{index:1,enable:1,hasLimitSwitch:1},{index:2,enable:1,hasLimitSwitch:0}]")
        val camera = JSONArray()
        var firmwareVersion = "1.2.0"
        var minVersion = "1.0.0"
        var maxVersion = "1.3.0"
        val users = LinkedHashMap<String, User>()
        val pending = LinkedHashMap<String, JSONObject>()
        val denied = LinkedHashMap<String, String>()
        /** 0 = closed, as the app reads it. */
        val limitSwitch = intArrayOf(0, 0)
        var limitSwitchTime = System.currentTimeMillis()
        val lastOpened = HashMap<Int, Long>()
        val statusTokens = HashSet<String>()
    }

    val devices = LinkedHashMap<String, Device>()
    /** appId to its registered "pushToken/isAccount" pairs. */
    val pushTokens = HashMap<String, MutableSet<String>>()
    /** The Version header of each answer; null leaves it out. */
    @Volatile var version: String? = "1.0"
    /** Apps answered with 404, as a deprecated app version is. */
    val deprecatedAppIds: MutableSet<String> = Collections.synchronizedSet(HashSet())
    /** Milliseconds each answer waits, e.g. to let a client time out. */
    @Volatile var delayMs = 0L
    private var uids = 0

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port

    fun addDevice(hwId: String, pin: String): Device = synchronized(this) { Device(hwId, pin).also { devices[hwId] = it } }

    fun start(): GateControlServer {
        server.createContext("/gatecontrol/v1/") { handle(it) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val body = try { JSONObject(String(exchange.requestBody.readBytes(), Charsets.UTF_8)) } catch (e: Exception) { JSONObject() }
        if (delayMs > 0) Thread.sleep(delayMs)
        val path = exchange.requestURI.path.removePrefix("/gatecontrol/v1")
        val (answer, device) = synchronized(this) {
            when {
                body.optString("appId") in deprecatedAppIds -> fail(JSONObject(), "app/version/deprecated", "update the app") to null
                exchange.requestMethod == "POST" -> answer(path, body)
                else -> fail(JSONObject(), "data/missing", "POST only") to null
            }
        }
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        version?.let { exchange.responseHeaders.set("Version", it) }
        device?.let {
            exchange.responseHeaders.set("Maximum-version", it.maxVersion)
            exchange.responseHeaders.set("Minimum-version", it.minVersion)
            exchange.responseHeaders.set("Firmware-version", it.firmwareVersion)
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(if (body.optString("appId") in deprecatedAppIds) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(code: String, message: String) = JSONObject().put("code", code).put("message", message)

    private fun fail(out: JSONObject, code: String, message: String): JSONObject = out.put("error", JSONArray().put(error(code, message)))

    private fun answer(path: String, body: JSONObject): Pair<JSONObject, Device?> {
        val out = JSONObject()
        val appId = body.optString("appId")
        val token = "${body.optString("pushToken")}/${body.optBoolean("isAccount")}"
        when (path) {
            "/register" -> if (appId.isEmpty() || body.optString("pushToken").isEmpty()) fail(out, "data/missing", "appId and pushToken are needed")
                else pushTokens.getOrPut(appId) { HashSet() }.add(token)
            "/deregister" -> if (pushTokens[appId]?.remove(token) != true) fail(out, "push/error", "this push token is not registered")
            "/deleteaccount" -> if (pushTokens.remove(appId) == null && devices.values.none { appId in it.users }) fail(out, "data/missing", "unknown account")
                else devices.values.forEach { it.users.remove(appId); it.pending.remove(appId) }
            "/command" -> return command(body, appId, out)
            else -> fail(out, "data/missing", "unknown request $path")
        }
        return out to null
    }

    private fun command(body: JSONObject, appId: String, out: JSONObject): Pair<JSONObject, Device?> {
        val cmd = body.optString("cmd")
        if (cmd == "getStates") {
            val result = JSONArray()
            val hwIds = body.optJSONArray("hwIds") ?: JSONArray()
            for (i in 0 until hwIds.length()) {
                val device = devices[hwIds.getString(i)]
                val errors = JSONArray()
                if (device == null) errors.put(error("device/offline", "the device is not connected"))
                else if (appId !in device.users) errors.put(error("device/permission", "not a user of this device"))
                result.put(JSONObject().put("hwId", hwIds.getString(i)).put("error", errors))
            }
            return out.put("result", result) to null
        }
        val device = devices[body.optString("hwId")] ?: return fail(out, "device/offline", "the device is not connected") to null
        val user = device.users[appId]
        when {
            cmd == "getUsers" -> out.put("users", JSONArray().apply {
                device.users.values.filter { body.optString("name").isEmpty() || it.name == body.optString("name") }
                    .forEach { put(JSONObject().put("uid", it.uid).put("name", it.name).put("fname", it.fname).put("phnr", it.phnr)) }
            })
            cmd == "pushRegistrationRequest" -> when {
                user != null -> config(device, user, out, null)
                appId in device.denied -> fail(out, "server/banned", device.denied.getValue(appId))
                else -> device.pending[appId] = body // no device yet: an admin decides
            }
            cmd == "passwordRegistration" ->
                if (body.optString("pwd") != device.pin) fail(out, "device/error", "wrong PIN")
                else config(device, addUser(device, appId, body, if (device.users.isEmpty()) "A" else "U", listOf(1, 1), listOf(1, 1)), out, null)
            user == null -> fail(out, "device/permission", "not a user of this device")
            cmd == "pushRegistrationAccept" || cmd == "pushRegistrationDenied" -> {
                val other = body.optString(if (cmd == "pushRegistrationAccept") "acceptedAppId" else "deniedAppId")
                val request = device.pending.remove(other)
                when {
                    user.permission != "A" && user.permission != "M" -> fail(out, "device/permission", "only an admin decides")
                    request == null -> fail(out, "data/missing", "no pending registration of $other")
                    cmd == "pushRegistrationDenied" -> device.denied[other] = body.optString("msg")
                    else -> addUser(device, other, request.put("name", body.optString("name")).put("phnr", body.optString("phnr"))
                        .put("hwName", body.optString("acceptedHwName")), body.optString("master"),
                        listOf(body.optInt("out1"), body.optInt("out2")), listOf(body.optInt("cam1"), body.optInt("cam2")))
                }
            }
            cmd == "openGate" -> openGate(device, user, body.optInt("gateNum"), body.optInt("reOpenTimeoutSec"), out)
            cmd == "getStatus" -> {
                if (body.has("tokenHash")) device.statusTokens.add(body.getString("tokenHash"))
                status(device, out, body.optJSONArray("query"))
            }
            cmd == "stopStatus" -> if (!device.statusTokens.remove(body.optString("tokenHash"))) fail(out, "data/missing", "no status is sent to this token")
            cmd == "getDeviceConfig" -> config(device, user, out, body.optJSONArray("query"))
            cmd == "deleteAppid" -> device.users.remove(appId)
            cmd == "changeAppid" -> {
                val newAppId = body.optString("newAppId")
                if (newAppId.isEmpty() || newAppId in device.users) fail(out, "data/missing", "a new, unused appId is needed")
                else device.users[newAppId] = device.users.remove(appId)!!
            }
            else -> fail(out, "data/missing", "unknown command $cmd")
        }
        return out to device
    }

    private fun addUser(device: Device, appId: String, request: JSONObject, permission: String, outs: List<Int>, cams: List<Int>): User =
        User(device.users[appId]?.uid ?: "u${++uids}", request.optString("name"), request.optString("fname"), request.optString("phnr"),
            request.optString("hwName"), permission, outs, cams).also { device.users[appId] = it; device.denied.remove(appId) }

    private fun openGate(device: Device, user: User, gate: Int, reOpenSec: Int, out: JSONObject) {
        val output = (0 until device.outputConfig.length()).map { device.outputConfig.getJSONObject(it) }.find { it.getInt("index") == gate }
        val now = System.currentTimeMillis()
        val last = device.lastOpened[gate]
        when {
            output == null || output.getInt("enable") != 1 || user.outs.getOrNull(gate - 1) != 1 ->
                fail(out, "device/permission", "gate $gate may not be opened")
            reOpenSec > 0 && last != null && now - last < reOpenSec * 1000L -> fail(out, "device/reopened", "$reOpenSec")
            else -> {
                device.lastOpened[gate] = now
                if (output.getInt("hasLimitSwitch") != 0) {
                    device.limitSwitch[gate - 1] = 1 - device.limitSwitch[gate - 1]
                    device.limitSwitchTime = now
                }
            }
        }
    }

    private fun status(device: Device, out: JSONObject, query: JSONArray?) {
        out.put("limitSwitch", JSONObject().put("limitSwitch1", device.limitSwitch[0]).put("limitSwitch2", device.limitSwitch[1])
            .put("timeStampEpochTimeMs", device.limitSwitchTime))
        out.put("fwVersion", device.firmwareVersion).put("lastIp", "127.0.0.1").put("ipOrganization", "local")
        out.put("deviceFriendlyName", device.hwId).put("pingTimeMs", 1).put("lastMsgEpochTimeMs", System.currentTimeMillis())
        out.put("deviceStatus", JSONObject().put("gsm", 20).put("supplyVoltage", 12).put("in1", device.limitSwitch[0])
            .put("in2", device.limitSwitch[1]).put("out1", 0).put("out2", 0).put("if", "gsm"))
        keep(out, query)
    }

    /** The device config as the user sees it: only the gates and cameras the user may use. */
    private fun config(device: Device, user: User, out: JSONObject, query: JSONArray?) {
        val outputs = JSONArray()
        for (i in 0 until device.outputConfig.length()) {
            val o = device.outputConfig.getJSONObject(i)
            val allowed = o.getInt("enable") == 1 && user.outs.getOrNull(o.getInt("index") - 1) == 1
            outputs.put(JSONObject(o.toString()).put("enable", if (allowed) 1 else 0))
        }
        val cameras = JSONArray()
        for (i in 0 until device.camera.length()) {
            val c = JSONObject(device.camera.getJSONObject(i).toString())
            cameras.put(if (user.cams.getOrNull(c.getInt("index") - 1) == 1) c else c.put("url", ""))
        }
        out.put("hwId", device.hwId).put("permission", user.permission).put("devicePhoneNumber", device.devicePhoneNumber)
            .put("camera", cameras).put("controlMode", device.controlMode).put("outputConfig", outputs)
        keep(out, query)
    }

    /** An empty or absent query keeps every key. */
    private fun keep(out: JSONObject, query: JSONArray?) {
        if (query == null || query.length() == 0) return
        val wanted = (0 until query.length()).map { query.getString(it) }
        out.keys().asSequence().toList().filter { it !in wanted }.forEach { out.remove(it) }
    }

    companion object {
        /** Arguments: [port, default 8030] [hwId:pin ...], the devices to start with. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = GateControlServer(args.firstOrNull()?.toInt() ?: 8030)
            args.drop(1).forEach { server.addDevice(it.substringBefore(":"), it.substringAfter(":")) }
            server.start()
            println("Gate-control stand-in: http://127.0.0.1:${server.port}/gatecontrol/v1 (devices: ${server.devices.keys})")
        }
    }
}
