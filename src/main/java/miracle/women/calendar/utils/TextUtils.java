/*
 * String helpers for input checks, capitalising names and formatting hours and minutes as "HH:MM".
 */
package miracle.women.calendar.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {

    public static final String TIME_SEPARATOR = ":";

    public static boolean isEmailAddress(String inputLine) {
        boolean result = false;

        // Name and domain may hold dot-separated parts, and the zone may be in capitals.
        String regex = "^[A-Za-z0-9_-]+(\\.[A-Za-z0-9_-]+)*@[A-Za-z0-9_-]+(\\.[A-Za-z0-9_-]+)*\\.[A-Za-z]+$";

        // The pattern is compiled on every call, and a null input throws.
        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(inputLine);

        if (matcher.matches()) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true as soon as any argument is empty. With no arguments it returns false, and a
     * null argument throws.
     */
    public static boolean isEmpty(String... lines) {
        boolean res = false;

        for (int i = 0; i < lines.length; i++){
            if(lines[i].isEmpty()) {
                res = true;
                break;
            }
        }
        return res;
    }

    public static String getStringWithUpperLetter(String string, int nLength) {
        String result = string;
        // Strings of two characters or fewer are returned as they are. Otherwise the first letter
        // is capitalised and nLength characters are kept, or all of them when nLength is 0 or
        // less; "january" with 3 gives "Jan".
        if(result.length() > 2) {
            result = result.substring(0, 1);
            result = result.toUpperCase() + string.substring(1, nLength > 0 ? nLength : string.length());
        }
        return result;
    }

    public static String timeToString(int hours, int minutes) {
        // For example, 9 and 5 give "09:05".
        return String.format("%02d%s%02d", hours, TIME_SEPARATOR, minutes);
    }

    private static int[] stringToTime(String input) {
        int[] result = new int[2];
        String[] tempData = input.split(TIME_SEPARATOR);

        for(int i = 0; i< result.length; i++) {
            result[i] = Integer.parseInt(tempData[i]);
        }

        return result;
    }
}
