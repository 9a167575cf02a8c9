/*
 * Checks a C.E. string by length only: it must be non-empty and at most size characters, with a
 * Spanish message on failure.
 */
package sollenia.ui.validator;

public class ValidateCe implements Validable<String>{

    final int size;

    public ValidateCe(int size) {
        this.size = size;
    }

    public static ValidateCe newInstance(int size) {
        return new ValidateCe(size);
    }

    @Override
    public ValidatorResult validate(String number) {

        // Null and "" are rejected first, before any length comparison.
        if (number == null || number.isEmpty()) {
            return ValidatorResult.Factory.create(
                    "El C.E. no puede ser vacío.",
                    false
            );
        }else if(number.length() > size) {
            // With size 9, a 10-character string fails here, while a 9-character one passes.
            return ValidatorResult.Factory.create(
                    "El  C.E. no puede ser mayor a "+size+" dígitos",
                    false
            );
        }

        // A pass carries null info, so callers must check canPass before showing the text.
        return ValidatorResult.Factory.create(null, true);
    }
}
