package tell.hu.gcuser.helpers

object DataSearchForAuthenticationHelper {
    /**
     * True only when both parts are non-empty, so a user name without a password counts as
     * missing.
     */
    fun hasUserNameAndPwd(url:String):Boolean{
        val(username,pwd) = getUserNameAndPwd(url)
        return if(username!="" && pwd!=""){
            true
        }else{
            false
        }
    }

    fun getUserNameAndPwd(url:String):Pair<String, String>{
        var className = ""
        var methodName = ""

        var seperate: String
        if (url.isNotEmpty() && url.contains("@")) {
            // credentials sit between the scheme prefix (if any) and the first "@"
            val atIndex = url.indexOf("@", 0)
            val schemeIndex = url.indexOf("://", 0)
            val baseIndex = if (schemeIndex in 0 until atIndex) schemeIndex + "://".length else 0
            if (atIndex > baseIndex) {
                seperate = url.substring(baseIndex, atIndex)

                // Trailing empty pieces are dropped, so "user:" splits to one piece and is
                // rejected.
                val nameAndPwd = seperate.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (nameAndPwd.size == 2) {
                    className = nameAndPwd[0]
                    methodName = nameAndPwd[1]
                }
            }
        }

        return Pair(className,methodName)
    }
}
