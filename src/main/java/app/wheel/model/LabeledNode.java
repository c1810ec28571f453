package app.wheel.model;

/**
 * 标签节点接口
 * 继承自 Labeled 接口，定义树形结构中的标签节点特征。
 */
public interface LabeledNode extends Labeled {
}
