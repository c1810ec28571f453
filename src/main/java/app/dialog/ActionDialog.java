/*
 * Shows a full-width tip dialog with a message, an okay button and a close icon. An okay tap hands
 * the dialog itself to the callback, then dismisses it unless setKeepOpen(true) was called first;
 * in that case the callback decides when it closes.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.glide.AppDialog;
import lib.common.callback.DialogCallback;

import cn.cyvelor.birthday.R;

public class ActionDialog extends AppDialog implements View.OnClickListener {

	private TextView titleView;
	private ImageView closeIcon;
	private DialogCallback listener;
	private boolean keepOpen;

	public ActionDialog(Context context, String message, DialogCallback listener) {
		super(context, R.style.transLucentDialogTheme);
		setContentView(R.layout.tip_dialog);
		this.listener = listener;
		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the dialog spans
		// the screen width and is as tall as its content.
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
		findViewById(R.id.btn_okay).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.message);
		titleView.setText(message);
		TextView tipView = (TextView) findViewById(R.id.tv_title);
		closeIcon = (ImageView) findViewById(R.id.iv_close);
		closeIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_okay){
			// The listener is called with no null check, so the constructor needs a non-null
			// callback.
			listener.onConfirm(this);
			if(!keepOpen){
				dismiss();
			}
		}else if(v.getId() == R.id.iv_close){
			dismiss();
		}
	}

	public void setKeepOpen(boolean keepOpen){
		this.keepOpen = keepOpen;
		// Only true changes the views; a later false clears the flag but leaves the close icon
		// hidden and back-key cancelling off.
		if(keepOpen){
			closeIcon.setVisibility(View.GONE);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
	}

}
