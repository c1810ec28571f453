/*
 * Base RecyclerView adapter that builds each row's holder as the holder type a subclass names in
 * its generic superclass declaration. onCreateViewHolder stores the parent's context and an
 * inflater, then createItemViewHolder picks a layout through getLayoutId, inflates it and passes
 * the view to createViewHolder. createViewHolder finds the holder class by reflection and falls
 * back to a plain BaseViewHolder. Binding is left to the subclass's convert.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 公共父类，通过给定VH类型创建holder
 */
public abstract class BaseQuickAdapter<K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * 子类继承时，viewholder必须要显示声明,不然获取不到class对象
     */
    public K createViewHolder(View itemView) {
        // Walks from the runtime class up through its superclasses until one declares a holder
        // type. Example: SubAdapter extends MyAdapter, which extends BaseQuickAdapter<MyHolder>;
        // SubAdapter's superclass is not parameterized, so the next step checks MyAdapter and
        // finds MyHolder. A type variable such as V is not a Class and is skipped, so the walk can
        // end with null.
        Class temp = getClass();
        Class vhClass = null;
        while (vhClass == null && temp != null) {//逐级向父类查找vhClass,可能当前类不存在泛型VH，但是父类中有泛型VH
            vhClass = findViewHolderClass(temp);
            temp = temp.getSuperclass();
        }
        K vh;
        if (vhClass == null) {
            vh = (K) new BaseViewHolder(itemView);
        } else {
            vh = instantiateViewHolder(vhClass, itemView);
        }
        // A failed reflective construction yields null, which is replaced here, so callers never
        // receive null.
        return vh != null ? vh : (K) new BaseViewHolder(itemView);
    }


    public final K instantiateViewHolder(Class vhClass, View itemView) {
        try {
            K vh;
            Constructor constructor;
            // The constructor of a non-static inner holder takes the enclosing instance as a
            // hidden first parameter, which is looked up here as the adapter's runtime class;
            // reflection matches parameter types exactly.
            if (vhClass.isMemberClass() && !Modifier.isStatic(vhClass.getModifiers())) {//非静态内部类要new VH必须传入外部类对象
                constructor = vhClass.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                vh = (K) constructor.newInstance(this, itemView);
            } else {
                constructor = vhClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                vh = (K) constructor.newInstance(itemView);
            }
            return vh;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从给定类的泛型父类声明中查找继承自BaseViewHolder的VH类型，找不到返回null
     */
    public final Class findViewHolderClass(Class temp) {
        Type type = temp.getGenericSuperclass();
        // Only a parameterized superclass carries type arguments. The first argument assignable to
        // BaseViewHolder wins, and a generic holder such as Holder<Item> is reduced to its raw
        // class.
        if (type instanceof ParameterizedType) {
            for (java.lang.reflect.Type i : ((ParameterizedType) type).getActualTypeArguments()) {
                if (i instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) i)) {
                    return (Class) i;
                } else if (i instanceof ParameterizedType && ((ParameterizedType) i).getRawType() instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) (((ParameterizedType) i).getRawType()))) {
                    return (Class<?>) ((ParameterizedType) i).getRawType();
                }
            }
        }
        return null;
    }

    /**
     * 优先使用getItemLayoutId给出的布局，无效时使用默认布局
     */
    public int getLayoutId(int pos) {
        int layoutId = getItemLayoutId(pos);
        // Ids of zero or below count as invalid. Because the default getItemLayoutId returns -1,
        // every row uses getDefaultLayoutId unless a subclass overrides it.
        return layoutId > 0 ? layoutId : getDefaultLayoutId();
    }

    /**
     * 根据pos选出对应的布局，供多view使用
     */
    public int getItemLayoutId(int pos) {
        return -1;
    }

    public abstract int getDefaultLayoutId();

    /**
     * 填充数据，子类实现
     */
    public abstract void convert(K holder, int position);

    public Context context;
    public LayoutInflater inflater;

    public final String getStringById(int stringResId) {
        if (context != null) {
            return context.getString(stringResId);
        }
        return "";
    }

    /**
     * 根据viewType选出布局，再按泛型VH类型反射创建holder
     */
    public K createItemViewHolder(ViewGroup parent, int viewType) {
        // getLayoutId receives the viewType here, so on this path getItemLayoutId's argument is a
        // view type rather than an adapter position.
        return createViewHolderFromLayout(parent, getLayoutId(viewType));
    }

    /**
     * 创建holder前先保存context和inflater，供子类使用
     */
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both fields are reset on every holder creation, and inflateItemView depends on them.
        // Before the first call, getStringById returns an empty string.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        K vh = createItemViewHolder(parent, viewType);
        vh.setAdapter(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, position);
    }

    /**
     * 给定布局id和父布局生产viewholder
     */
    public K createViewHolderFromLayout(ViewGroup parent, int layoutResId) {
        View view = inflateItemView(layoutResId, parent);
        return createViewHolder(view);
    }

    public View inflateItemView(@LayoutRes int layoutId, ViewGroup parent) {
        return this.inflater.inflate(layoutId, parent, false);
    }

    public final boolean isLastItem(int position) {
        // With 5 items only position 4 is last; with no items only -1 matches.
        return getItemCount() - 1 == position;
    }
}
