/*
 * Turns a JSON array of user objects into GCUser instances, mapping the keys uid, name, fname and
 * phnr to properties and leaving token empty.
 */
package hu.garvibex.gatecontrolapi.models

import org.json.JSONArray

data class GCUser (var userName: String = "",
                            var phoneNumber: String = "",
                            var token: String = "",
                            var uid: String = "",
                            var fullName: String = "") {
    companion object {
        fun getUserList (jsonArray: JSONArray?) : ArrayList<GCUser> {
            val resultList: ArrayList<GCUser> = ArrayList()

            // A null array yields an empty list, never null.
            if (jsonArray == null) return resultList

            val length = jsonArray.length()
            for (i in 0..length-1) {
                val jobj = jsonArray.getJSONObject(i)

                if (jobj != null) {
                    // getString throws if any of these four keys is missing, which aborts the
                    // whole list instead of skipping that entry.
                    val uid = jobj.getString("uid")
                    val userName = jobj.getString("name")
                    val fullName = jobj.getString("fname")
                    val phoneNumber = jobj.getString("phnr")
                    resultList.add(GCUser(userName, phoneNumber, "", uid, fullName))
                }
            }
            return resultList
        }
    }
}
