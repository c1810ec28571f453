/*
 * Adds paging state to a server response for lists loaded page by page.
 */
package com.app.module;

/**
 * 分页列表协议：当前页（从 1 开始）和总页数
 */
public class BaseListProtocol extends BaseProtocol {

    public int currentPage;
    public int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 是否已经是最后一页
     */
    public boolean isLastPaged() {
        // True on or past the last page, e.g. 3 of 3; 0 of 0 also counts as last.
        return currentPage >= totalPage;
    }
}
