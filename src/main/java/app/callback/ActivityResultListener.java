package app.callback;

import android.content.Intent;

/**
 * Told of a result that came back to the activity that holds it.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
