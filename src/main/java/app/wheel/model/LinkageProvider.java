package app.wheel.model;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 联动提供者接口
 * 用于提供联动数据的接口。
 * @param <F> 第一级数据项类型
 * @param <S> 第二级数据项类型
 * @param <T> 第三级数据项类型
 */
public interface LinkageProvider<F extends LabeledNode, S extends LabeledNode, T extends Labeled> {
    /**
     * 获取第一级数据列表
     *
     * @return 第一级数据列表
     */
    @NonNull
    List<F> getFirstLevel();

    /**
     * 获取指定第一级索引下的第二级数据列表
     *
     * @param firstIndex 第一级数据索引
     * @return 指定第一级索引下的第二级数据列表
     */
    @NonNull
    List<S> getSecondLevel(int firstIndex);

    /**
     * 获取指定第一级索引和第二级索引下的第三级数据列表
     *
     * @param firstIndex 第一级数据索引
     * @param secondIndex 第二级数据索引
     * @return 指定第一级索引和第二级索引下的第三级数据列表
     */
    @NonNull
    List<T> getThirdLevel(int firstIndex, int secondIndex);

    /**
     * 判断数据是否加载完成
     *
     * @return true 表示数据加载完成，false 表示数据尚未加载完成
     */
    boolean isLoaded();
}
