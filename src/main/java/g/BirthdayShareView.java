package g;

import app.glide.ActivityView;

/**
 * 生日分享页（BirthdayShareActivity）
 */
public interface BirthdayShareView extends ActivityView {
}
