package cn.cyvelor.birthday.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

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
    public RefreshLayout finishLoadMore(int delayed) {
        // Clearing isLoading here re-arms the scroll listener. While it stays true, no later
        // scroll reaches mLoadMoreListener.
        isLoading = false;
        super.finishLoadMore(delayed);
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The listener is attached only when mRefreshContent's view is a RecyclerView. Any other content never
        // triggers the callback from scrolling.
        if (mRefreshContent != null && mRefreshContent.getView() instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) mRefreshContent.getView();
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

                // isLoading is set only when mLoadMoreListener is present, so a missing mLoadMoreListener blocks nothing.
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(AnsenSmartRefreshLayout.this);
                    isLoading = true;
                }
            }
        }
    };
}
