/*
 * Validators map an input to a result pairing a message with a pass flag. The factory and the
 * constructor are package-private, so only this package builds results.
 */
package sollenia.ui.validator;

@FunctionalInterface
public interface Validable<Element> {

    ValidatorResult validate(Element state);

    final class ValidatorResult {
        static class Factory {

            private Factory() {}

            static ValidatorResult create(String info, boolean canPass) {
                return new ValidatorResult(info, canPass);
            }
        }
        public final String info;
        public final boolean canPass;

        ValidatorResult(String info, boolean canPass) {
            this.info = info;
            this.canPass = canPass;
        }
    }

}
