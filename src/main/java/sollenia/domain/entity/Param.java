/*
 * Immutable code and value pair exposed through public final fields.
 */
package sollenia.domain.entity;

public class Param {

    public final String paramCode;
    public final String paramValue;

    public Param(String paramCode, String paramValue) {
        this.paramCode = paramCode;
        this.paramValue = paramValue;
    }
}
