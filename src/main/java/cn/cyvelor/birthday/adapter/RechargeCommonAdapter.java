/*
 * Renders the order types held by OrderTypePresenter as selectable recharge options, on top of
 * BaseQuickAdapter, which takes its layout from getDefaultLayoutId and calls convert for each row.
 * Each row shows the name and the amount prefixed with a yuan sign. The option's selected flag
 * drives both the check icon and the container's selected state. A tap tells the presenter which
 * position to select.
 */
package cn.cyvelor.birthday.adapter;

import android.content.Context;
import android.view.View;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenRelativeLayout;
import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.module.bean.OrderType;

import app.presenter.OrderTypePresenter;

public class RechargeCommonAdapter extends BaseQuickAdapter<BaseViewHolder> {
    private Context context;
    private OrderTypePresenter presenter;

    public RechargeCommonAdapter(Context context, OrderTypePresenter presenter){
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_recharge_common;
    }

    @Override
    public int getItemCount() {
        return presenter.getOrderTypes().size();
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        OrderType orderType = presenter.getOrderType(position);
        holder.setText(R.id.title_text, orderType.getName());
        holder.setText(R.id.amount_text, "¥" + orderType.getAmount());
        if (orderType.isSelected()){
            holder.setVisibility(R.id.check_icon, View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE removes the icon's space when the option is unselected.
            holder.setVisibility(R.id.check_icon, View.GONE);
        }
        ((AnsenRelativeLayout)holder.findView(R.id.container)).setSelected(orderType.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.selectOrderType(position);
            }
        });
    }
}
