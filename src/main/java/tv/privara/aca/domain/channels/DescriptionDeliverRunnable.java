/*
 * Carries one loaded description to a listener: ProgramDescriptionLoader posts it to the main
 * thread, and run hands the program id and text, which is null after a failed request, to the
 * listener.
 */
package tv.privara.aca.domain.channels;

class DescriptionDeliverRunnable
    implements Runnable {

    final ProgramDescriptionLoader owner;
    final ProgramDescriptionLoader.DescriptionListener listener;
    final long id;
    final String description;

    DescriptionDeliverRunnable(ProgramDescriptionLoader owner, ProgramDescriptionLoader.DescriptionListener listener, long id, String description) {
        this.owner = owner;
        this.listener = listener;
        this.id = id;
        this.description = description;
    }

    @Override
    public void run() {
        listener.onDescription(id, description);
    }
}
