/*
 * Rebinds a program archive item once its description has loaded, so the item's summary getter is
 * read again and now finds the text; the id and text passed in are not used.
 */
package tv.privara.aca.app.mobile.ui.programs.archive;

import tv.privara.aca.domain.channels.ProgramDescriptionLoader;

class ArchiveRefreshListener implements ProgramDescriptionLoader.DescriptionListener {
	final ProgramArchiveItem item;

	ArchiveRefreshListener(ProgramArchiveItem item) {
		this.item = item;
	}

	@Override
	public void onDescription(long id, String description) {
		item.notifyPropertyChanged(56);
	}
}
