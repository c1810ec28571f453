/*
 * Bottom-sheet for choosing an order type and paying for it. An OrderTypePresenter supplies the
 * types, shown in a three-column grid through OrderTypeAdapter. The presenter reports back through
 * setLoading, which refreshes the grid. Two tabs set mode and swap viewOne and viewTwo. The pay
 * button sends the selected type's id to PayManager when mode is 2, or to OrderManager otherwise.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderTypeAdapter;
import app.glide.AppDialog;
import app.glide.ProtocolHandler;
import app.mvp.view.SwitchableView;
import app.order.OrderManager;
import app.pay.PayManager;
import app.presenter.OrderTypePresenter;
import app.util.Logger;

import cn.cyvelor.birthday.R;

import com.ansen.shape.AnsenFrameLayout;
import com.app.module.bean.OrderType;

public class OrderTypeDialog extends AppDialog implements SwitchableView {

    public TextView titleView;
    public RecyclerView recyclerView;
    public OrderTypePresenter presenter;
    public OrderTypeAdapter adapter;

    public AnsenFrameLayout tabOne;
    public AnsenFrameLayout tabTwo;

    // 当前选中的选项卡：2 为 tabOne，1 为 tabTwo
    public int mode = 2;

    public OrderTypeDialog(Context context) {
        // An empty title keeps whatever title the layout defines.
        this(context, "");
    }

    public OrderTypeDialog(Context context, String title) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_order_type);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置点击外部取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.closeBtn).setOnClickListener(clickListener);
        findViewById(R.id.payBtn).setOnClickListener(clickListener);

        tabOne = findViewById(R.id.tabOne);
        // Selected at start to match the default mode of 2. The visibility of viewOne and viewTwo
        // is left to the layout until a tab is tapped.
        tabOne.setSelected(true);
        tabTwo = findViewById(R.id.tabTwo);

        titleView = findViewById(R.id.titleView);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        recyclerView = findViewById(R.id.orderTypeRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter is built on the presenter, which must already be non-null. Its only
        // assignment here is in initPresenter.
        adapter = new OrderTypeAdapter(context, presenter);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tabOne).setOnClickListener(clickListener);
        findViewById(R.id.tabTwo).setOnClickListener(clickListener);

        // Runs last, after the adapter exists, because setLoading refreshes the adapter.
        presenter.loadOrderTypes();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.closeBtn) {
                dismiss();
            } else if (v.getId() == R.id.payBtn) {
                // The dialog closes before the selection is checked. With nothing selected it
                // closes, logs and pays nothing.
                dismiss();
                OrderType orderType = presenter.getSelectedOrderType();
                if (orderType == null) {
                    Logger.logInfo("请选择一个订单类型");
                    return;
                }

                // The same order type id goes to either manager; only the tab decides which one.
                if (mode == 2) {
                    PayManager.getInstance().payOrder(orderType.getId());
                } else {
                    OrderManager.getInstance().payOrder(orderType.getId());
                }
            } else if (v.getId() == R.id.tabOne) {
                // Each tab branch sets mode, both tab states and both panels together, keeping
                // them in step.
                mode = 2;
                tabOne.setSelected(true);
                tabTwo.setSelected(false);
                findViewById(R.id.viewOne).setVisibility(View.VISIBLE);
                findViewById(R.id.viewTwo).setVisibility(View.GONE);
            } else if (v.getId() == R.id.tabTwo) {
                mode = 1;
                tabOne.setSelected(false);
                tabTwo.setSelected(true);
                findViewById(R.id.viewOne).setVisibility(View.GONE);
                findViewById(R.id.viewTwo).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void setLoading(boolean loading) {
        // The loading flag is not read. Any call just redraws the grid from the presenter's data.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same lazy pattern as other presenters: created once with this dialog as its view and reused
     * afterwards.
     */
    @Override
    public ProtocolHandler initPresenter() {
        if (presenter == null) {
            presenter = new OrderTypePresenter(this);
        }
        return presenter;
    }

}
