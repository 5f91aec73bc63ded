/*
 * Callback that hands an implementer the Uri chosen for an account cover.
 */
package miracle.women.calendar.interfaces;

import android.net.Uri;

public interface IOnActivityResult {

    void setAccountCover(Uri uri);

}
