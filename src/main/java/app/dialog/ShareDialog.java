/*
 * A bottom sheet listing four share targets in a four-column grid. Tapping a target is handled by
 * ShareAdapter through the caller's callback, while the cancel text only closes the sheet.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.ShareItem;

import app.adapter.ShareAdapter;
import app.glide.AppDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享平台弹框
 */

public class ShareDialog extends AppDialog implements View.OnClickListener {

	public ShareDialog(Context context, ShareAdapter.OnShareItemClickListener callback) {
		super(context,R.style.dialogTheme);
		setContentView(R.layout.share_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = -1;
		params.height = -2;
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		shareList = (RecyclerView) findViewById(R.id.recyclerView);
		// Four columns match the four items below, so all targets sit in a single row.
		shareList.setLayoutManager(new GridLayoutManager(getContext(),4));
		
		List<ShareItem> itemList = new ArrayList<>();
		// The first argument is the target key stored in each ShareItem, along with its icon and
		// label resources.
		itemList.add(new ShareItem("wechatfriend",R.drawable.wechat,R.string.wechat_friend));
		itemList.add(new ShareItem("wechatmoment",R.drawable.wechat_moment,R.string.wechat_moment));
		itemList.add(new ShareItem("qqfriend",R.drawable.qq,R.string.qq_text));
		itemList.add(new ShareItem("qqzone",R.drawable.qqzone,R.string.qq_zone));
		shareList.setAdapter(new ShareAdapter(getContext(),itemList,callback));
		
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}
	
	/**
	 * Declared after the constructor, but it has no initializer, so the constructor's assignment
	 * is not overwritten.
	 */
	private RecyclerView shareList;

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_cancel){
			dismiss();
		}
	}
}
