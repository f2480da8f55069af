package tell.hu.gcuser.enums

/**
 * These type strings must match the literals parsed by String.getGCURLType.
 */
enum class GCURLType(val type: String) {
    SNAPSHOT("snapshot"),
    STREAM("stream"),
    UNKNOWN("unknown")
}
