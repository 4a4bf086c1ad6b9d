/*
 * Plain holder of three numeric ad parameters, each defaulting to zero.
 */
package ltd.abtech.plombir.dto.ads

data class AdParams(
    val genre: Int = 0,
    val prLevel: Int = 0,
    val duration: Long = 0L
)
