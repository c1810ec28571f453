/*
 * Binds recommended-app rows read from the presenter by position, with icon, name and detail text.
 * The button label is chosen on each bind by whether the app's package is installed, so a rebind
 * after an install changes it from download to open. Row taps go to presenter.clickItem with the
 * bound position.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.View;

import cn.cyvelor.birthday.R;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.module.protocol.bean.AppList;

import h.AppListPresenter;

import app.util.AppUtils;

public class AppListAdapter extends BaseQuickAdapter<BaseViewHolder> {
    public AppListPresenter presenter;
    public Context context2;

    public AppListAdapter(Context context, AppListPresenter presenter) {
        this.context2 = context;
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_app_list;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        AppList app = presenter.getApp(position);
        holder.loadImageWithOptions(R.id.logo_image, app.getIcon(), -1);
        holder.setText(R.id.name_value, app.getName());
        holder.setText(R.id.detail_value, app.getDetail());
        // Checked on every bind with the context given to the constructor.
        if (AppUtils.isAppInstalled(context2, app.getPackageName())) {
            holder.setTextRes(R.id.download_btn, R.string.recommend_open);
        } else {
            holder.setTextRes(R.id.download_btn, R.string.recommend_download);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.clickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count always follows the presenter's current list, so it must be final before
        // the adapter is notified.
        return presenter.getApps().size();
    }
}
