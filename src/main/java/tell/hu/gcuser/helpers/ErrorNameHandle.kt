/*
 * Turns API GCError codes into user-facing text by looking up a string resource named after the
 * code, falling back to the error's own message when none exists. getErrorName shows only the
 * first error, as a short toast or an info log entry, while getErrors joins the text of every
 * error, one per line.
 */
package tell.hu.gcuser.helpers

import android.content.Context
import android.util.Log
import android.widget.Toast
import hu.garvibex.gatecontrolapi.models.GCError
import tell.hu.gcuser.enums.ErrorCodes
import tell.hu.gcuser.utils.constans.LogConstans

object ErrorNameHandle {

    private fun getErrorNiceName(context:Context, error:String?):Int{
        val name = error?.replace("/","_")
        // getIdentifier returns 0 when nothing matches, which callers take as the cue to use the
        // raw message; a code such as "a/b" is looked up as "a_b".
        return context.resources.getIdentifier(name, "string", context.packageName)
    }

    /**
     * Only the first error is shown. When sec is given, a REOPENED error is shown with sec as the
     * format argument.
     */
    fun getErrorName(context:Context, errorList: ArrayList<GCError>? =null, sec: Int? =null, isOnlyLog:Boolean=false) {
        var error = ""
        if (!errorList.isNullOrEmpty()) {
            val resId = getErrorNiceName(context,errorList[0].code)
            if (resId != 0) {
                // The plain text is used unless sec is given and the code is REOPENED, so the
                // inner check below always holds and sec fills the format argument.
                if(sec==null || errorList[0].code != ErrorCodes.REOPENED.value) {
                    error = context.getString(resId)
                    showInformation(context, error, isOnlyLog)
                }else{
                    if(errorList[0].code == ErrorCodes.REOPENED.value) {
                        error = context.getString(resId, sec)
                        showInformation(context, error, isOnlyLog)
                    }
                }
            } else {
                error = errorList[0].message
                showInformation(context, error, isOnlyLog)
            }
        }
    }

    private fun showInformation(context:Context, error:String, isOnlyLog:Boolean){
        if(isOnlyLog) {
            Log.i(
                LogConstans.apiErrorLog,
                "error: $error >> ${ErrorNameHandle::class.java.canonicalName}"
            )
        }else{
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    fun getErrors(context:Context, errorList: ArrayList<GCError>? =null):String{
        var error =""
        if(!errorList.isNullOrEmpty()) {
            for (err in errorList) {
                val resId = getErrorNiceName(context,err.code)
                // Each entry, the last included, ends with a newline, and a null or empty list
                // yields an empty string.
                error += if (resId != 0) {
                    context.getString(resId) + "\n"
                } else {
                    err.message+ "\n"
                }
            }
        }
        return error
    }
}
