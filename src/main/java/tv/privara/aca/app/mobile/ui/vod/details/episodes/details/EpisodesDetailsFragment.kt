/*
 * Hosts the episode details screen. newInstance stores the VOD and episode ids in arguments,
 * isAvailable injects the presenter and passes those ids to it, and the view shows the list in a
 * two-column grid.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.EpisodeListBinding
import app.ui.loader.BaseBindingFragment
import com.dramevan.NBNTV.R
import tv.privara.aca.app.mobile.di.AppInjector

class EpisodesDetailsFragment : BaseBindingFragment<EpisodesDetailsPresenter>() {
	companion object {
		fun newInstance(vodId: Long, episodeId: Long) = EpisodesDetailsFragment().apply {
			arguments = Bundle().apply {
				putLong("vodId", vodId)
				putLong("episodeId", episodeId)
			}
		}
	}

	override fun getLayoutId() = R.layout.vod_details_episodes_fragment

	/**
	 * Arguments without a vodId key still give the title "0", because Bundle.getLong defaults to
	 * 0, and only null arguments fall back to super.
	 */
	override fun getTitle(): String = arguments?.getLong("vodId")?.toString() ?: super.getTitle()

	override fun isAvailable(injector: AppInjector?, arguments: Bundle?): Boolean {
		injector?.injectEpisodesDetailsFragment(this)
		// Injection must come first, since loadVod runs on the injected presenter, and the method
		// always returns true.
		arguments?.let { presenter.loadVod(it.getLong("vodId"), it.getLong("episodeId")) }
		return true
	}

	override fun createView() = createPresenterFactory()

	override fun createPresenterFactory() = EpisodeListPresenter(this, presenter)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val presenter = getViewInstance<EpisodeListPresenter>()
		getBinding<EpisodeListBinding>().recyclerView.apply {
			itemAnimator = null
			// The span lookup from the list presenter decides how many of the two columns each
			// item takes.
			layoutManager = GridLayoutManager(this@EpisodesDetailsFragment.context, 2).apply {
				spanSizeLookup = presenter.spanSizeLookup
			}
		}
	}

}
