/*
 * User record with mutable appId and created strings, which toString renders as labelled pairs.
 */
package tell.hu.gcuser.firebase.models

class User(
    var appId: String,
    var created: String
){
    override fun toString(): String {
        return "appId: $appId, created: $created"
    }
}
