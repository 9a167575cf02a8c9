/*
 * Single pass/fail check that InputTextLayoutValidable subclasses implement.
 */
package sollenia.ui.validator;

public interface OnValidateListener {
    boolean validate();
}
