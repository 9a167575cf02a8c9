/*
 * Groups anemia option codes; each enum constant carries a fixed string code that getValue
 * returns.
 */
package sollenia.domain.constant;

public final class Anemia {
    public enum Options {
        SCREENING ("2"),
        TREATMENT ("1");

        private final String value;

        Options(String code) {
            this.value = code;
        }

        public String getValue() {
            return value;
        }
    }
}
