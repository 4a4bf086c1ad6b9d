/*
 * Holds what one slider page shows, namely the image path, title and new badge, plus the content
 * id and type used to classify it. Equality and hashing use all five constructor values, so items
 * with equal data compare equal in lists and sets. The private key constants are not part of
 * equality.
 */
package tv.privara.aca.app.mobile.ui.vod.slider

class SliderItem(
        val srcImage: String,
        val title: String,
        val isNew: Boolean,
        val contentId: Int,
        val contentType: String
) {
    private val movieKey = "MOVIE"
    private val filmKey = "FILM"
    private val seriesKey = "SERIES"
    private val externalVideoKey = "EXTERNAL_VIDEO"
    private val externalSeriesKey = "EXTERNAL_SERIES"

    /**
     * The match ignores case, so "film" or "Movie" gives true, while "series" gives false.
     */
    val isMovie: Boolean get() = contentType.toUpperCase() in setOf(filmKey, externalVideoKey, movieKey)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SliderItem) return false

        if (srcImage != other.srcImage) return false
        if (title != other.title) return false
        if (isNew != other.isNew) return false
        if (contentId != other.contentId) return false
        if (contentType != other.contentType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = srcImage.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (if (isNew) 1 else 0)
        // contentId is added as its raw int value, the same way Kotlin data classes hash an Int.
        result = 31 * result + contentId
        result = 31 * result + contentType.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompilationPageModel(srcImage=$srcImage, title=$title, new=$isNew, contentId=$contentId, contentType=$contentType)"
    }

}
