/*
 * Fakes an IP camera with two listening ports on loopback: an HttpServer context answers every
 * path with the PNG or a 401 challenge, and a daemon thread accepts RTSP connections one at a
 * time, answering each with 200 or 401. Both paths decide through authorised, which uses the
 * instance's fixed nonce. fetches counts only successful HTTP snapshots. stop closes both
 * listeners, which also ends the accept loop.
 */
package tell.hu.gcuser.camera

import android.graphics.Bitmap
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.Base64

/**
 * A camera for the tests, on 127.0.0.1: an http snapshot (a 4x3 PNG) and an rtsp stream that answers DESCRIBE.
 * With a user it asks for credentials: Basic, or Digest (MD5, qop=auth) over http when digest is set.
 */
class TestCamera(private val user: String? = null, private val pass: String = "", private val digest: Boolean = false) {
    /**
     * One nonce per camera; a Digest answer must echo it, so a response computed for another
     * camera fails.
     */
    private val nonce = java.util.UUID.randomUUID().toString()
    /**
     * Port 0 lets the system choose a free port; snapshotUrl and streamUrl read it back.
     */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val rtsp = ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))
    /**
     * Volatile because the HTTP handler thread writes it while the test thread reads it.
     */
    @Volatile var fetches = 0

    val snapshotUrl get() = "http://127.0.0.1:${http.address.port}/snapshot.png"
    val streamUrl get() = "rtsp://127.0.0.1:${rtsp.localPort}/stream"

    init {
        // The PNG is encoded once, from a blank 4x3 ARGB bitmap at quality 100.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        http.createContext("/") { ex ->
            if (authorised(ex.requestHeaders.getFirst("Authorization"), ex.requestMethod)) {
                fetches++
                ex.responseHeaders.add("Content-Type", "image/png")
                ex.sendResponseHeaders(200, png.size.toLong())
                ex.responseBody.write(png)
            } else {
                ex.responseHeaders.add("WWW-Authenticate", if (digest) "Digest realm=\"cam\", qop=\"auth\", nonce=\"$nonce\"" else "Basic realm=\"cam\"")
                // A length of -1 sends the 401 with no body.
                ex.sendResponseHeaders(401, -1)
            }
            ex.close()
        }
        http.start()
        // Once rtsp is closed, accept throws, runCatching swallows it and the loop condition ends
        // the thread; as a daemon thread it never keeps the JVM alive.
        Thread { while (!rtsp.isClosed) runCatching { rtsp.accept().use { answerRtsp(it) } } }.apply { isDaemon = true }.start()
    }

    private fun answerRtsp(socket: java.net.Socket) {
        // Reads header lines up to the first blank line or the end of the stream; any body is
        // ignored.
        val lines = socket.getInputStream().bufferedReader().let { r -> generateSequence { r.readLine()?.takeIf { it.isNotEmpty() } }.toList() }
        // A missing CSeq is echoed as 1.
        val cseq = lines.firstOrNull { it.startsWith("CSeq:", true) }?.substringAfter(':')?.trim() ?: "1"
        // RTSP requests are checked against the method DESCRIBE, whatever their request line says.
        val ok = authorised(lines.firstOrNull { it.startsWith("Authorization:", true) }?.substringAfter(':')?.trim(), "DESCRIBE")
        socket.getOutputStream().write((if (ok) "RTSP/1.0 200 OK\r\nCSeq: $cseq\r\nContent-Length: 0\r\n\r\n"
            else "RTSP/1.0 401 Unauthorized\r\nCSeq: $cseq\r\nWWW-Authenticate: Basic realm=\"cam\"\r\n\r\n").toByteArray())
    }

    private fun authorised(header: String?, method: String): Boolean {
        if (user == null) return true
        if (header == null) return false
        // A Basic header, or any header on a non-digest camera, passes only when the camera is not
        // digest and the header matches exactly, e.g. admin:secret gives Basic YWRtaW46c2VjcmV0.
        if (!digest || header.startsWith("Basic ")) return !digest && header == "Basic " + Base64.getEncoder().encodeToString("$user:$pass".toByteArray())
        // Collects key=value and key="value" pairs; a value stops at a comma or a quote.
        val p = Regex("(\\w+)=\"?([^\",]*)\"?").findAll(header).associate { it.groupValues[1] to it.groupValues[2] }
        // HA1 is built from the client's username, realm cam and the camera's password; the
        // username itself is compared on the last line.
        val ha1 = md5("${p["username"]}:cam:$pass")
        // The expected response for qop=auth is MD5 of HA1, nonce, nc, cnonce, auth and
        // MD5(method:uri), joined by colons.
        val expected = md5("$ha1:$nonce:${p["nc"]}:${p["cnonce"]}:auth:${md5("$method:${p["uri"]}")}")
        return p["username"] == user && p["nonce"] == nonce && p["response"] == expected
    }

    /**
     * Lowercase hex, two digits per byte.
     */
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    fun stop() {
        // A delay of 0 stops the HTTP server without waiting for exchanges to finish.
        http.stop(0)
        rtsp.close()
    }
}
