/*
 * Each method wraps the caller's list in an anonymous AbstractPosterAdapter that supplies only how
 * to read an item's image path, with the size taken from the constants below, so the three
 * adapters differ just in item type and poster width.
 */
package tv.privara.frontstagesdk.widget.factrories;

import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;

/**
 * Poster adapters of program, PVR order and VOD lists, each poster loaded from the item's
 * srcImgFile. Programs and PVR orders take the landscape program poster size, VOD the portrait one.
 */
public final class PosterAdapterFactory {

	/**
	 * Read from C once, when this class is initialized; later changes to what C returns don't
	 * reach adapters made afterwards.
	 */
	public static final int PROGRAM_POSTER_WIDTH = C.getPosterProgramWidth();
	public static final int PROGRAM_POSTER_HEIGHT = C.getPosterHeight();
	/**
	 * Program and VOD posters take the same C.getPosterHeight(), so they differ only in width.
	 */
	public static final int VOD_SVOD_POSTER_WIDTH = C.getPosterVodWidth();
	public static final int VOD_SVOD_POSTER_HEIGHT = C.getPosterHeight();

	public static AbstractPosterAdapter<ProgramModel> getProgramPosterAdapter(List<ProgramModel> programs) {
		return new AbstractPosterAdapter<ProgramModel>(programs, PROGRAM_POSTER_WIDTH, PROGRAM_POSTER_HEIGHT) {
			@Override
			protected String getSrcImageFile(ProgramModel item) {
				return item.getSrcImgFile();
			}
		};
	}

	/**
	 * Reuses the program constants, so a change there resizes PVR order posters too.
	 */
	public static AbstractPosterAdapter<PvrOrderModel> getPVROrdersPosterAdapter(List<PvrOrderModel> orders) {
		return new AbstractPosterAdapter<PvrOrderModel>(orders, PROGRAM_POSTER_WIDTH, PROGRAM_POSTER_HEIGHT) {
			@Override
			protected String getSrcImageFile(PvrOrderModel item) {
				return item.getSrcImgFile();
			}
		};
	}

	public static AbstractPosterAdapter<VODShortItemModel> getVodSvodPosterAdapter(List<VODShortItemModel> items) {
		return new AbstractPosterAdapter<VODShortItemModel>(items, VOD_SVOD_POSTER_WIDTH, VOD_SVOD_POSTER_HEIGHT) {
			@Override
			protected String getSrcImageFile(VODShortItemModel item) {
				return item.getSrcImgFile();
			}
		};
	}
}
