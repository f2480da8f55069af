package tell.hu.gcuser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "hu.garvibex.gcuser";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 682;
    public static final String VERSION_NAME = "1.2.8";

    public final static String BUILD_TIME = new SimpleDateFormat("yyyy MM dd. HH:mm", Locale.getDefault()).format(new Date(1711489946973L));
    public static final boolean IS_LOGGING = true;
    public final static String GIT_COMMIT = "d6219589";
}
