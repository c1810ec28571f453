/*
 * Loads SMS template types grouped by category from the SMS API. A successful reply stores the
 * category-to-types map and rebuilds the categories list from its keys. getCategory then indexes
 * into that list, and getTypes looks up the map by category name.
 */
package app.presenter;

import com.app.module.protocol.SmsTypeListP;
import com.app.module.protocol.bean.SmsType;

import app.mvp.view.SmsTypeView;

import app.api.ApiFactory;
import app.api.SmsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmsTypePresenter extends BasePresenter {

    public SmsApi service;

    public SmsTypeView view;

    public List<String> categories;

    public Map<String,List<SmsType>> typesByCategory;

    @Override
    public ActivityView getView() {
        return view;
    }

    public SmsTypePresenter(SmsTypeView view) {
        this.view = view;
        service = ApiFactory.smsApi();
        categories = new ArrayList<>();
    }

    public String getCategory(int position){
        return categories.get(position);
    }

    public List<String> getCategories(){return categories;}

    /**
     * typesByCategory stays null until a reply with a non-null list arrives, so this must only be
     * called after such a load.
     */
    public List<SmsType> getTypes(String category){
        return typesByCategory.get(category);
    }

    /**
     * 获取短信模板列表
     */
    public void loadTypes(int type) {
        service.getSmsTypes(type,new PayCallback<SmsTypeListP>(){

            @Override
            public void onResult(SmsTypeListP request) {
                // finishSafely runs for every response, before handleProtocol decides whether the
                // reply is processed.
                view.finishSafely();
                if (handleProtocol(request)) {
                    if (request.isSuccess()) {
                        // A null list leaves the previous map and categories in place, yet
                        // onSmsTypesLoaded is still called.
                        if (request.getList() != null) {
                            typesByCategory=request.getList();
                            collectCategories();
                        }
                        view.onSmsTypesLoaded(request);
                    } else {
                        view.showToast(request.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * Clears categories and then adds the map's keys, so each category is listed once. The
     * order follows the map's iteration order.
     */
    public final void collectCategories(){
        categories.clear();
        Iterator<Map.Entry<String,List<SmsType>>> iterator=typesByCategory.entrySet().iterator();
        while (iterator.hasNext()){
            String key=iterator.next().getKey();
            categories.add(key);
        }
    }

    /**
     * Only forwards the title and position to the view; nothing is stored here.
     */
    public void saveType(final String title, final int position){
        view.onSmsTypeSelected(title, position);
    }
}
