/*
 * Loads an image from a content URI as a full-size bitmap and can show it in an ImageView. Failure
 * is reported as null or false rather than thrown.
 */
package miracle.women.calendar.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;

public class BitmapUtils {

    public static Bitmap getBitmap(ContentResolver contentResolver, Uri fullImageUri) {
        Bitmap fullImageBitmap = null;
        try {
            // Decodes at full size on the caller's thread.
            fullImageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, fullImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fullImageBitmap;
    }

    public static boolean loadAndSetBitmapToImageView(ImageView imageView, ContentResolver contentResolver, Uri fullImageUri) {

        boolean isLoaded = false;
        Bitmap fullImageBitmap = getBitmap(contentResolver, fullImageUri);

        // On failure the view keeps its previous image.
        if(fullImageBitmap != null) {
            imageView.setImageBitmap(fullImageBitmap);
            isLoaded = true;
        }

        return isLoaded;
    }
}
