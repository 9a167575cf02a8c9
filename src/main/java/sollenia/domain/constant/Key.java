/*
 * String keys used across the program; the private constructor stops the holder class from being
 * instantiated.
 */
package sollenia.domain.constant;

public class Key {

    public static final String SESSION = "SessionKey";
    public static final String PARSE_DATES = "dataParmFechaDeseada";
    public static final String PARSE_TURNS = "dataParmTurnoDeseado";
    public static final String PARSE_SERVICES = "dataParmServicioHosp";

    private Key() {

    }
}
