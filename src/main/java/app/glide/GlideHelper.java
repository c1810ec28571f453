/*
 * Returns Glide's request manager for a context, cast to ImageRequestManager, so the cast holds
 * only if Glide is set up to create that type.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    @NonNull
    public static ImageRequestManager with(@NonNull Context context){
        return (ImageRequestManager) Glide.with(context);
    }
}
