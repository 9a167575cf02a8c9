/*
 * Immutable code and value pair; both are fixed at construction, and the constructor does not
 * reject null.
 */
package sollenia.data.ws.entity;

/**
 * Model class for param inputs.
 */
public final class ParamApi {
    public final String paramCode;
    public final String paramValue;

    public ParamApi(String paramCode, String paramValue) {
        this.paramCode = paramCode;
        this.paramValue = paramValue;
    }
}
