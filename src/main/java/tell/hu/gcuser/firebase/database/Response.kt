/*
 * Loading carries nothing; Success fills data and Error fills error, both typed T.
 */
package tell.hu.gcuser.firebase.database

sealed class Response<out T>(val data: T? = null, val error: T? = null) {
    class Loading<T> : Response<T>()
    class Success<out T>(data: T) : Response<T>(data = data)
    class Error<T>(errorModel: T) : Response<T>(error = errorModel)
}
