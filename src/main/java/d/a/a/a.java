package d.a.a;

/**
 * The buttons of an e_2 dialog.
 */
public enum a {
    POSITIVE, NEUTRAL, NEGATIVE
}
