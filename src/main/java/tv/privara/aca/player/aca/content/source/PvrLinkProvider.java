/*
 * Fetches a program URL from a fixed offset given at construction, using one ProgramLoader for all
 * fetches and a new PvrLinkListener for each call.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.player.aca.content.ProgramLoader;
import tv.privara.aca.player.aca.content.UrlSource;

class PvrLinkProvider implements UrlSource {
	final long startMillis;
	final ProgramModel program;
	private ProgramLoader loader;
	
	PvrLinkProvider(final long startMillis, final ProgramModel program) {
		this.startMillis = startMillis;
		this.program = program;
		loader = new ProgramLoader();
	}

	@Override
	public void fetchUrl(final UrlCallback listener) {
		loader.loadProgram(startMillis, program, new PvrLinkListener(this, listener));
	}

}
