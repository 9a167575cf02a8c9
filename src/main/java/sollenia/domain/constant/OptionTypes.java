/*
 * Maps the list, insert, delete and update operations to one-letter codes that getOptionValue
 * returns.
 */
package sollenia.domain.constant;

public enum OptionTypes {

    LIST("L"),
    INSERT("I"),
    DELETE("D"),
    UPDATE("U");

    private final String option;

    OptionTypes(String option) {
        this.option = option;
    }

    public String getOptionValue() {
        return option;
    }
}
