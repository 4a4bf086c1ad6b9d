/*
 * Each fetch asks the one ProgramLoader for the program and routes the answer through a new
 * ForwardingLinkListener.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.player.aca.content.ProgramLoader;
import tv.privara.aca.player.aca.content.UrlSource;

/**
 * Receives playlist link for particular program.
 * Uses internally {@link ProgramLoader}.
 */
class ProgramLinkProvider implements UrlSource {
	final ProgramModel program;
	private ProgramLoader loader;
	
	ProgramLinkProvider(final ProgramModel program) {
		this.program = program;
		loader = new ProgramLoader();
	}
	
	@Override
	public void fetchUrl(final UrlCallback listener) {
		// Unlike PvrLinkProvider, no start offset is stored, so the requested position is always
		// 0.
		final long position = 0;
		loader.loadProgram(position, program, new ForwardingLinkListener(this, listener));
	}
}
