/*
 * Maps permission levels to lowercase strings; UNKNOW carries the string "unknown".
 */
package tell.hu.gcuser.enums

enum class GCCPermission(val value: String){
    USER("user"),
    ADMIN("admin"),
    SUPER_ADMIN("super_admin"),
    UNKNOW("unknown")
}
