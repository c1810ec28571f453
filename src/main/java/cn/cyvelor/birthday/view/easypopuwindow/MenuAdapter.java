/*
 * Binds a list of ActionItem rows for a popup menu. Each row shows its title, hides its divider on
 * the last row, and reports clicks with the row position to the listener given at construction.
 * The row layout can be swapped through setLayoutId before rows are created.
 */
package cn.cyvelor.birthday.view.easypopuwindow;

import android.view.View;

import androidx.annotation.NonNull;

import cn.cyvelor.birthday.R;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;

import app.ui.popup.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<BaseViewHolder> {

	public List<ActionItem> items = new ArrayList<>();
	public OnItemClickListener listener;
	public int layoutId = R.layout.view_popup_menu_item;
	public MenuAdapter(@NonNull List<ActionItem> items, OnItemClickListener listener) {
		// The caller's list is stored as is, so getItemCount follows later changes made to it.
		this.items = items;
		this.listener = listener;
	}
	@Override
	public void convert(BaseViewHolder holder, final int position) {
		ActionItem item;
		// A position outside the list makes this return early, leaving the row's views as they
		// were.
		try{
			item = items.get(position);
		}catch (Exception e){
			return;
		}
		holder.setVisible(R.id.line, !isLastItem(position));
		holder.setText(R.id.tv_text, item.getTitle());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured when the row was bound, not one looked up at click
				// time.
				listener.onItemClick(v, position);
			}
		});
	}

	@Override
	public int getDefaultLayoutId() {
		// Goes through getLayoutId, so setLayoutId changes the layout used for newly created rows.
		return getLayoutId();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public int getLayoutId(){
		return layoutId;
	}

	public void setLayoutId(int layoutId){
		this.layoutId = layoutId;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
