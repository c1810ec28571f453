/*
 * Renders the order types of an OrderTypePresenter through BaseQuickAdapter, which is given
 * getDefaultLayoutId as the row layout and convert to fill each row. Each row shows the name, the
 * amount after a "¥" sign and a selected state. Clicking calls selectOrderType, and this adapter
 * does not change selection itself.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenRelativeLayout;
import com.app.module.bean.OrderType;

import com.app.adapter.BaseQuickAdapter;
import com.app.adapter.BaseViewHolder;
import app.presenter.OrderTypePresenter;

public class OrderTypeAdapter extends BaseQuickAdapter<BaseViewHolder> {

    private OrderTypePresenter presenter;

    public OrderTypeAdapter(Context context, OrderTypePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getOrderTypes().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_order_type_layout;
    }

    @Override
    public void convert(final BaseViewHolder holder, final int position) {
        OrderType orderType = presenter.getOrderType(position);
        holder.setText(R.id.title_text, orderType.getName());
        // The amount follows the currency sign directly, so an amount of 30 shows "¥30".
        holder.setText(R.id.amount_text, "¥" + orderType.getAmount());
        // The check icon is shown only for the selected type; GONE frees its space on the others.
        if (orderType.isSelected()) {
            holder.setVisibility(R.id.check_icon, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.check_icon, View.GONE);
        }
        // The layout's container must be an AnsenRelativeLayout for this cast; its selected state
        // follows the same flag as the check icon.
        AnsenRelativeLayout container = (AnsenRelativeLayout) holder.findView(R.id.container);
        container.setSelected(orderType.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectOrderType(position);
            }
        });
    }
}
