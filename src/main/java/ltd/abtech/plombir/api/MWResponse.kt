/*
 * Holds either decoded call data or the server's error code and message.
 */
package ltd.abtech.plombir.api

sealed class MWResponse<out T> {
    data class Success<T>(val data: T): MWResponse<T>()
    data class Error(val errorCode: Int, val serverErrorMessage: String): MWResponse<Nothing>()
}
