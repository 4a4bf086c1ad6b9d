/*
 * Pairs each zipped categories and countries emission with the year list fixed at construction,
 * building one VodCategoriesLoader.Result from the three lists.
 */
package tv.privara.aca.app.mobile.ui.vod.categories

import io.reactivex.functions.BiFunction
import tv.privara.aca.api.model.VodCategoryModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodYears

internal class CategoriesCombiner(private val vodYears: List<VodYears>) : BiFunction<List<VodCategoryModel>, List<VodCountry>, VodCategoriesLoader.Result> {
    override fun apply(categories: List<VodCategoryModel>, countries: List<VodCountry>) = VodCategoriesLoader.Result(categories, vodYears, countries)
}
