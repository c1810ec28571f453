/*
 * View callback that displays a Zodiac value.
 */
package app.mvp.view;

import app.glide.ActivityView;
import com.app.module.protocol.bean.Zodiac;

public interface ZodiacView extends ActivityView {
    void showZodiac(Zodiac zodiac);
}
