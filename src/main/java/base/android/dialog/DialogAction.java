package base.android.dialog;

/**
 * The buttons of a MaterialDialog.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
