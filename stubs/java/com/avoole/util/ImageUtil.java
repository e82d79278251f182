// Replacement for the unpublished com.avoole utility, written from its callers: menu icons given
// as a data URI or as a resource name.
package com.avoole.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageUtil {

    /** Decodes "data:image/png;base64,...." (null if the bytes are no image). */
    public static Bitmap decode(String dataUri) {
        byte[] bytes = Base64.decode(dataUri.substring(dataUri.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The drawable, else the mipmap, of that name; 0 if there is none. */
    public static int getResourceId(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : res.getIdentifier(name, "mipmap", context.getPackageName());
    }
}
