/*
 * Routes the VOD section adapter's click callbacks to the fragment's presenter. A section click
 * opens that section, and so does a lock click, whose isAdult value is ignored. An asset click
 * opens the chosen item within its filter.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist

import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring.VodSectionsAdapter

class VodServicesListSectionListener(private val fragment: VodServicesListFragment)
    : VodSectionsAdapter.SectionClickListener {

    override fun onSectionClick(vodFilter: VodFilter, sectionName: String) {
        fragment.presenter.openSection(vodFilter, sectionName)
    }

    override fun onSectionLockClick(vodFilter: VodFilter, sectionName: String, isAdult: Boolean) {
        fragment.presenter.openSection(vodFilter, sectionName)
    }

    override fun onAssetClick(vodFilter: VodFilter, vodShortItemModel: VODShortItemModel) {
        fragment.presenter.openItem(vodFilter, vodShortItemModel)
    }

}
