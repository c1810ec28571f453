package g;

import app.glide.ActivityView;

/**
 * 提醒帮助页（ReminderHelpActivity）
 */
public interface ReminderHelpView extends ActivityView {
}
