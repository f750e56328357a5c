/*
 * Holds fixed strings for the request header, the game's identity and its service addresses;
 * several URLs are built from GAME_ID or GAME_NAME, so changing either changes those addresses
 * too.
 */
package id.mime.pro.lemacau.utils;

public class Constant {

    /**
     * A mobile browser user-agent string, kept in one place so any request that sends it uses the
     * same value.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 10; SM-A205U) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.66 Mobile Safari/537.36";
    public static final String GAME_ID = "27";
    public static final String GAME_CODE = "lmcu";
    public static final String GAME_NAME = "lemacau";

    /**
     * The id query value is appended at compile time, so changing GAME_ID changes every URL that
     * ends in "?id=".
     */
    public static final String URL_DOMAIN = "https://gateway.example/auth/getalldomain.php?id=" + GAME_ID;
    /**
     * Like URL_DOMAIN, each "?id=" address here ends with GAME_ID, for example
     * "...endpoint_url.php?id=27".
     */
    public static final String URL_END_POINT = "https://gateway.example/auth/endpoint_url.php?id=" + GAME_ID;
    public static final String URL_LOGIN_CONF = "https://gateway.example/auth/login_conf.php?id=" + GAME_ID;
    public static final String URL_PERMISSION = "https://gateway.example/auth/ask_permission.php?id=" + GAME_ID;
    /**
     * A bare host name with no scheme or path, unlike the full URLs around it.
     */
    public static final String URL_HOST = "gateway.example";
    public static final String URL_INDEX = "https://gateway.example/indexv2.php?id=" + GAME_ID;

    /**
     * Keyed by GAME_NAME rather than GAME_ID, which gives "...version_wl.php?game=lemacau".
     */
    public static final String URL_VERSION = "https://updates.example/version_wl.php?game=" + GAME_NAME;
    public static final String URL_IP = "https://gateway.example/auth/ipos_lnk.php";
    public static final String URL_EXT_DOM = "http://updates.example/apk_poker.php";
    /**
     * Also built from GAME_NAME, so its gamename query value is "lemacau".
     */
    public static final String DIRECT_DL_URL = "https://gateway.example/auth/geturldownload.php?gamename=" + GAME_NAME;
    /**
     * These addresses take no query built from the game constants.
     */
    public static final String URL_LOGIN = "https://gateway.example/external/mime_logincs.php";
    public static final String URL_REG_TOKEN = "https://gateway.example/external/mime_device.php";
    public static final String URL_REPORT = "https://gateway.example/report_web.php";
    public static final String URL_DL_APK = "https://gateway.example/download_skor88.php";
}
