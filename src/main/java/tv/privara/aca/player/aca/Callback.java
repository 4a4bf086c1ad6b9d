package tv.privara.aca.player.aca;

/** Functional Interface for return void without parameters */
public interface Callback {
    /**
     * It has a single abstract method, so a lambda or method reference can implement it.
     */
    void execute();
}
