/*
 * A full-width confirm dialog that can only be closed through its own buttons. Its taps go to an
 * ActionListener that is set after construction.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.glide.AppDialog;

import cn.cyvelor.birthday.R;

public class ConfirmDialog extends AppDialog {

	private TextView messageView;

	private ActionListener listener;

	public ConfirmDialog(@NonNull Context context) {
		this(context, R.style.transLucentDialogTheme);
	}

	public ConfirmDialog(Context context, int style) {
		super(context, style);
		setContentView(R.layout.layout_confirm_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		// Neither the back key nor an outside touch closes it, so the close icon is the only
		// built-in way out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		findViewById(R.id.btn_action).setSelected(true);
		messageView = (TextView) findViewById(R.id.message);
		
		findViewById(R.id.btn_action).setOnClickListener(clickListener);
		findViewById(R.id.iv_close).setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Without a listener every tap is ignored, including the close icon, so setListener
			// must be called before the dialog can be closed.
			if(listener == null){
				return;
			}
			
			if(v.getId() == R.id.btn_action){
				// Confirm does not dismiss; the listener decides whether the dialog closes.
				listener.onConfirm();
			}else if(v.getId() == R.id.iv_close){
				listener.close();
				dismiss();
			}
		}
	};
	
	public void hideCloseButton(){
		// INVISIBLE keeps the icon's space in the layout, unlike GONE.
		findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
	}

	public void setListener(ActionListener listener){
		this.listener = listener;
	}

	public void setMessage(String message){
		messageView.setText(message);
	}

	public interface ActionListener {
		void onConfirm();
		void close();
	}
}
