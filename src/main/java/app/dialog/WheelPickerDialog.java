/*
 * A bottom sheet with a title and a single wheel of text items. Confirm reports the selected
 * position and text to the callback and closes; cancel just closes.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.qqtheme.framework.wheelview.widget.WheelView;
import cn.cyvelor.birthday.R;

import app.glide.AppDialog;

import java.util.List;

public class WheelPickerDialog extends AppDialog {

	private WheelView wheel;
	private TextView titleView;
	private OnWheelSelectedListener callback;

	public WheelPickerDialog(Context context, int title,List<String> items,OnWheelSelectedListener callback) {
		// Resolves the title resource to text and delegates to the String constructor.
		this(context,context.getString(title),items,callback);
	}

	public WheelPickerDialog(Context context, String title,List<String> items,OnWheelSelectedListener callback) {
		super(context,R.style.dialogTheme);
		setContentView(R.layout.layout_wheel_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		this.callback = callback;
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		wheel = (WheelView) findViewById(R.id.wheel_picker);
		wheel.setData(items);
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_cancel){
				dismiss();
			}else if(v.getId() == R.id.btn_confirm){
				int position = wheel.getCurrentItemPosition();
				// The cast holds because the wheel is filled only with the List<String> given to
				// the constructor.
				String value = (String) wheel.getCurrentItem();
				if(callback != null){
					// Position indexes the items list, so items.get(position) equals value.
					callback.onSelected(position,value);
				}
				dismiss();
			}
		}
	};

	public void setDefault(String value){
		// Selects the item whose text matches value.
		wheel.setDefaultItem(value);
	}
	
	public interface OnWheelSelectedListener {
		void onSelected(int index,String value);
	}
}
