/*
 * Builds string adapters of consecutive numbers for spinners.
 */
package miracle.women.calendar.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import miracle.women.calendar.R;

public class SpinnerAdapterUtils {
    /**
     * Items run from "1" to length and use the platform's simple spinner item layout.
     */
    public static ArrayAdapter<String> getSpinnerAdapter(int length, Context context) {
        String[] adapterData = new String[length];

        for (int i = 0; i < adapterData.length; i++) {
            adapterData[i] = String.valueOf(i + 1);
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, adapterData);
    }

    /**
     * Items start at startData, so (20, 3) gives "20", "21", "22"; they use the app's own item
     * layout.
     */
    public static ArrayAdapter<String> getSpinnerAdapter(int startData, int length, Context context) {
        String[] adapterData = new String[length];
        for (int i = 0; i < adapterData.length; i++) {
            adapterData[i] = String.valueOf(startData + i);
        }
        return new ArrayAdapter<>(context, R.layout.spinner_item_layout, adapterData);
    }
}
