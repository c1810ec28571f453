/*
 * Dialog showing one drawn lot: its number inside a formatted string, its luck text, its name and
 * its verse. Its three buttons close the dialog, show a reminder toast, or open
 * DrawLotsDetailActivity. For the detail screen, the lot's id goes under the "str" extra key and
 * the dialog then closes.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.glide.AppDialog;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.DrawLotsDetailActivity;

import com.app.module.protocol.bean.DrawLots;

public class DrawLotsDialog extends AppDialog implements View.OnClickListener {

    public DrawLots drawLots;

    public DrawLotsDialog(Context context, DrawLots drawLots) {
        super(context, R.style.ScrollEnableDialog);
        setContentView(R.layout.dialog_draw_lots);

        Window window = getWindow();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //可返回取消，点击外部不取消
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.closeBtn).setOnClickListener(this);
        findViewById(R.id.rememberBtn).setOnClickListener(this);
        findViewById(R.id.lookDetailBtn).setOnClickListener(this);

        TextView numView = findViewById(R.id.numView);
        TextView luckBadView = findViewById(R.id.luckBadView);
        TextView nameView = findViewById(R.id.nameView);
        TextView poetrySayView = findViewById(R.id.poetrySayView);

        numView.setText(getContext().getString(R.string.string_which_draw_your_lots, drawLots.getNumber()));
        luckBadView.setText(drawLots.getLuckBad());
        nameView.setText(drawLots.getName());

        String poetrySay = drawLots.getPoetrySay();
        if (!TextUtils.isEmpty(poetrySay)) {
            // Each match runs from one 。 through the next, and the replacement keeps the first 。
            // and turns the second into a newline, so every second full stop becomes a line break.
            // For example, 甲。乙。丙。丁。 becomes 甲。乙\n丙。丁\n. The last (.*?) is lazy and matches
            // nothing, so $4 adds nothing. An empty or null verse skips this and leaves the
            // layout's text.
            poetrySay = poetrySay.replaceAll("(\\。)(.*?)(\\1)(.*?)", "$1$2\n$4");
            poetrySayView.setText(poetrySay);
        }

        // Kept for onClick, where the detail button reads the lot's id.
        this.drawLots = drawLots;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeBtn) {
            dismiss();
        } else if (v.getId() == R.id.rememberBtn) {
            // Remember only shows a toast; the dialog stays open.
            Toast.makeText(getContext(), R.string.string_remember_draw_lots_tips, Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.lookDetailBtn) {
            Intent intent = new Intent(getContext(), DrawLotsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("str", drawLots.getId());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
            dismiss();
        }
    }
}
