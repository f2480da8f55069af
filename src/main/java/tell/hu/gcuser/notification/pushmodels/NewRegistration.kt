/*
 * Carries twenty-two registration fields with no defaults, so every value must be supplied when
 * constructing it.
 */
package tell.hu.gcuser.notification.pushmodels

data class NewRegistration(
    val simid: String,
    val ip: String,
    val port: Int,
    val isNewUser: Boolean,
    val appid: String,
    val hwname: String,
    val name: String,
    val phnr: String,
    val mphnr: String,
    val schem: String,
    val master: String,
    val callb: Int,
    val csmsr: Int,
    val out1: Int,
    val out2: Int,
    val ovrm: String,
    val ovrt: String,
    val ovrs: String,
    val ovre: String,
    val ring: Int,
    val cam1: Int,
    val cam2: Int
)
