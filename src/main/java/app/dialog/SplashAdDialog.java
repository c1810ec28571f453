/*
 * Full-screen, non-cancelable dialog that loads the raw splash resource into its image view
 * through an ImageLoader, using the caller's options. It hides the system bars each time it
 * starts.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.api.impl.ImageLoaders;
import app.glide.AppDialog;
import app.glide.ImageLoader;

import cn.cyvelor.birthday.R;

public class SplashAdDialog extends AppDialog {

    public ImageView imageView;
    public ImageLoader presenter;

    public SplashAdDialog(@NonNull Context context, ImageLoaders.ImageOptions options) {
        super(context,R.style.ScrollEnableDialog);
        setContentView(R.layout.dialog_splash);

        // Created here because loadResource at the end of the constructor needs it.
        presenter = new ImageLoader();

        Window window = getWindow();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //不可取消
        setCancelable(false);
        // Neither back nor an outside tap closes it, so its owner must call dismiss.
        setCanceledOnTouchOutside(false);

        imageView = findViewById(R.id.content_view);

        presenter.loadResource(R.raw.splash, imageView, options);
    }

    @Override
    public void onStart() {
        super.onStart();
        View decorView = getWindow().getDecorView();
        // Set in onStart, so the flags apply once the window is showing and again on every
        // restart. The immersive flag keeps the bars hidden until the user swipes from a screen
        // edge.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE); // hide status bar
    }
}
