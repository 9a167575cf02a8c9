/*
 * Holds a single shared string constant, DOC_OPTION, set to "1".
 */
package sollenia.domain.constant;

public final class Values {

    public final static String DOC_OPTION = "1";
}
