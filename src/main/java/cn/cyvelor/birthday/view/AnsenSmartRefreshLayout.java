package cn.cyvelor.birthday.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import f.p.a.b.a.a.f_2;

public class AnsenSmartRefreshLayout extends SmartRefreshLayout {

    /**
     * With 50 items and a threshold of 8, the callback fires when the last fully visible item is
     * at position 42 or 43.
     */
    public int threshold = 8;
    public boolean isLoading = false;

    public AnsenSmartRefreshLayout(Context context) {
        super(context);
    }

    public AnsenSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public f_2 k(int delayed) {
        // Clearing isLoading here re-arms the scroll listener. While it stays true, no later
        // scroll reaches c0.
        isLoading = false;
        super.k(delayed);
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The listener is attached only when x0's view is a RecyclerView. Any other content never
        // triggers the callback from scrolling.
        if (x0 != null && x0.getView() instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) x0.getView();
            rv.addOnScrollListener(scrollListener);
        }
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView.getLayoutManager() == null) return;

            int totalItemCount = 0;
            int lastVisibleItemPosition = 0;

            // Other layout managers leave both counts at 0, so diff is 0 and only matches a
            // threshold of 0 or 1.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                totalItemCount = recyclerView.getLayoutManager().getItemCount();
                lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
            }

            int diff = totalItemCount - lastVisibleItemPosition;

            // Only two exact distances match. A fast scroll whose frames jump past both values
            // triggers nothing.
            if (diff == threshold || diff == threshold - 1) {
                // prevent continuous fetch
                if (isLoading) return;

                // isLoading is set only when c0 is present, so a missing c0 blocks nothing.
                if (c0 != null) {
                    c0.c(AnsenSmartRefreshLayout.this);
                    isLoading = true;
                }
            }
        }
    };
}
