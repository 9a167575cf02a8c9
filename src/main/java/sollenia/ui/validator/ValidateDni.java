/*
 * Accepts a DNI only when it has exactly DNI_SIZE (8) characters; null, empty and other lengths
 * fail with Spanish messages.
 */
package sollenia.ui.validator;

public class ValidateDni implements Validable<String>{

    private final int DNI_SIZE = 8;

    public ValidateDni() {
    }

    public static ValidateDni newInstance() {
        return new ValidateDni();
    }

    @Override
    public ValidatorResult validate(String dni) {

        if (dni == null || dni.isEmpty()) {
            return ValidatorResult.Factory.create(
                    "El DNI no puede ser vacío.",
                    false
            );
        }else if(dni.length() != DNI_SIZE) {
            // Both 7 and 9 characters land here, while 8 passes.
            return ValidatorResult.Factory.create(
                   "El DNI no puede ser mayor o menor a "+DNI_SIZE+" dígitos.",
                    false
            );
        }

        // Null info marks success, so read canPass before showing info.
        return ValidatorResult.Factory.create(null, true);
    }
}
