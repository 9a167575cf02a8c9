package sollenia.domain.constant;

/**
 * Identity documents, in the order the selectors list them. The value is the code the service
 * takes; the name is the short label and the description the full one.
 */
public enum DocType {
    DNI("1", "DNI", "Documento Nacional de Identidad"),
    CE("2", "CE", "Carné de Extranjería");

    private final String value;
    private final String name;
    private final String description;

    DocType(String value, String name, String description) {
        this.value = value;
        this.name = name;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
