package app.api;

import com.app.module.protocol.ConstellationFortuneListP;
import com.app.module.protocol.DrawLotsListP;
import com.app.module.protocol.FestivalListP;
import com.app.module.protocol.HistoryDayListP;
import com.app.module.protocol.MenuListP;
import com.app.module.protocol.ZodiacListP;
import com.app.module.protocol.bean.DrawLots;
import com.app.module.protocol.bean.Init;
import com.app.module.protocol.bean.Update;
import com.app.module.protocol.bean.UploadImage;
import com.app.module.protocol.bean.Zodiac;

import app.http.PayCallback;

/**
 * 工具服务接口
 * 提供图片上传等工具类API操作
 */
public interface ToolsApi {


    /**
     * 获取抽签类型列表
     * @param callback 回调
     */
    void getDrawLotsList(PayCallback<DrawLotsListP> callback);

    /**
     * Unlike the rest of this interface, this returns its result instead of reporting through a
     * PayCallback. The caller therefore waits for the upload and should not be on the main thread.
     */
    UploadImage uploadImage(String url);

    /**
     * 获取星座运势
     * @param type 运势类型
     * @param sign 星座标识
     * @param callback 回调
     */
    void getConstellationFortune(String type, String sign, PayCallback<ConstellationFortuneListP> callback);

    /**
     * 获取节日列表
     * @param year 年份
     * @param callback 回调
     */
    void getFestivalList(int year, PayCallback<FestivalListP> callback);

    /**
     * 获取初始化信息
     * @param platformKey 平台标识
     * @param callback 回调
     */
    void getInit(String platformKey, PayCallback<Init> callback);

    /**
     * 获取菜单列表
     * @param tag 标签
     * @param callback 回调
     */
    void getMenuList(String tag, PayCallback<MenuListP> callback);

    /**
     * 获取历史上的今天
     * @param month 月份
     * @param day 日期
     * @param callback 回调
     */
    void getHistoryDayList(String month, String day, PayCallback<HistoryDayListP> callback);

    /**
     * 获取生肖列表
     * @param callback 回调
     */
    void getZodiacList(PayCallback<ZodiacListP> callback);

    /**
     * 检查应用版本更新
     * @param callback 回调
     */
    void checkUpdate(PayCallback<Update> callback);

    /**
     * 根据ID获取抽签详情
     * @param callback 回调
     */
    void getDrawLotsById(int typeId, PayCallback<DrawLots> callback);

    /**
     * 获取生肖运势
     * @param name 生肖名称
     * @param callback 回调
     */
    void getZodiac(String name, PayCallback<Zodiac> callback);

    /**
     * 获取抽签结果
     * @param callback 回调
     */
    void getDrawLots(String source, PayCallback<DrawLots> callback);
}
