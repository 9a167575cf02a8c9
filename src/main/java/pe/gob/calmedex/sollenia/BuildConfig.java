package pe.gob.calmedex.sollenia;

/** Auto-generated BuildConfig for release builds. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "pe.gob.calmedex.sollenia";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 220;
    public static final String VERSION_NAME = "2.2.0";
    public static final String CALMEDEX_API_BASE_URL =
        "https://ww7.health-api.example/CitasWS_EEL/rest/services/";
}
