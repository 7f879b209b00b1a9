// Stand-in for the QN SDK date helper.
package sdk.internal.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Negative when the date lies in the future.
     */
    public static int compareToNow(Date date) {
        return new Date().compareTo(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
