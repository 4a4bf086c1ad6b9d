package tv.privara.frontstagesdk.widget.input.edittext;

/**
 * Turns the text typed into an EditTextActor into the text it shows. A full transformer's
 * result also replaces the typed text; otherwise only the display changes.
 */
public interface TextTransformer {

	/** cursorValue is the text before the edit, source the text after it. */
	String getTransformation(String cursorValue, String source);

	boolean isFullTransformer();

	/** Shows the text as typed. */
	public static class DefaultTextTransformer implements TextTransformer {
		@Override
		public String getTransformation(String cursorValue, String source) {
			return source;
		}

		@Override
		public boolean isFullTransformer() {
			return false;
		}
	}
}
