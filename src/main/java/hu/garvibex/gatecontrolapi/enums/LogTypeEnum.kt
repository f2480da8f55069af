/*
 * Pairs each log category with the string kept in stringKey.
 */
package hu.garvibex.gatecontrolapi.enums

enum class LogTypeEnum(val stringKey: String) {
    DEFAULT_GC_API_LOG("def_gc_api_log"),
    JSON("json:"),
    RESPONSE("res:"),
    CONFIG("api_config"),
    ERROR("api_error")
}
