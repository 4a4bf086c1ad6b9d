/*
 * Enumerates two version constants, Ver1 and Ver2.
 */
package ltd.abtech.plombir.domain.ordervod;

public enum Version {
    Ver1,
    Ver2
}
