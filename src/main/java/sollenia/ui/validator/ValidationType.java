package sollenia.ui.validator;

/**
 * The types of fields that can be validated.
 */
public enum  ValidationType {
    /**
     * Reported through OnValidationListener to tell which field was validated.
     */
    NAMES,
    EMAIL,
    PASSWORD,
    CMP,
    HOME_PHONE,
    MOBILE_PHONE,
    ADDRESS,
    BORN_DATE,
    WEIGHT,
    HEIGHT,
    SEX
}
