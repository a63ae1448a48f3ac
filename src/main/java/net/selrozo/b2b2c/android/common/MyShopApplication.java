/*
 * Application singleton that holds session-wide values. Login-related strings (key, confirm flag,
 * chat password and status, avatar) are read and written straight through the "member"
 * SharedPreferences. Location, photo path, message count and the voice-order brand and category
 * selections live only in fields and reset to empty on each process start. onCreate also clears
 * the response cache entries recorded during the previous run and initialises the image loader.
 * getInstance returns null until onCreate has run.
 */
package net.selrozo.b2b2c.android.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 应用对象：保存登录、定位、语音下单所选车型与分类等全局数据。
 * 登录相关的数据存进SharedPreferences，重启后仍在。
 */
public class MyShopApplication extends Application {

    private static MyShopApplication instance;
    private SharedPreferences sp;

    /**
     * In-memory only: these fields start as "" on every launch and are never persisted.
     */
    private String lat = "";
    private String lon = "";
    private String addr = "";
    private String imgPath = "";
    private String msgCount = "";
    private String sellerHXAdatar = "";
    private String voiceBrand = "";
    private String voiceBrandOneID = "";
    private String voiceBrandTwoID = "";
    private String voiceCategory = "";
    private String voiceCategoryID = "";
    /** 本次运行中用CacheHelper缓存过的URL，也存进SharedPreferences，下次启动时删掉它们的缓存 */
    private final Set<String> cacheKeys = Collections.synchronizedSet(new LinkedHashSet<String>());

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyShopApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // This must be assigned before the cache cleanup and before any getter or setter, because
        // all of them use sp.
        sp = getSharedPreferences("member", MODE_PRIVATE);
        // 上次运行缓存的接口答复作废，本次运行重新向服务器取
        for (String key : sp.getStringSet("cache_keys", Collections.<String>emptySet())) {
            CacheHelper.editor(this, key, null);
        }
        // The key is removed after the loop, so the next run only sees keys added during this run;
        // commit writes synchronously.
        sp.edit().remove("cache_keys").commit();
        // 图片加载（UIL）用默认配置；已用别的应用对象初始化过时（同一进程再建应用对象）先释放
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** 记下一个缓存的key（URL） */
    public void addCacheKey(String url) {
        // Set.add returns false for a repeated URL, so preferences are rewritten only when a new
        // key appears; a null URL is ignored.
        if (url != null && cacheKeys.add(url)) {
            // A snapshot copy is stored, so later additions to cacheKeys do not change the set
            // handed to the editor.
            sp.edit().putStringSet("cache_keys", new LinkedHashSet<String>(cacheKeys)).commit();
        }
    }

    /**
     * A missing key reads as "", so an unset value and one cleared with put(null) look the same.
     */
    private String get(String name) {
        return sp.getString(name, "");
    }

    /**
     * null is stored as "" to match the default in get; commit blocks until the write is done.
     */
    private void put(String name, String value) {
        sp.edit().putString(name, value == null ? "" : value).commit();
    }

    public String getLoginKey() { return get("key"); }
    public void setLoginKey(String loginKey) { put("key", loginKey); }

    public String getIsConfirm() { return get("is_confirm"); }
    public void setIsConfirm(String isConfirm) { put("is_confirm", isConfirm); }

    public String getBuyerHXPwd() { return get("hx_pwd"); }
    public void setBuyerHXPwd(String buyerHXPwd) { put("hx_pwd", buyerHXPwd); }

    public String getHxstatus() { return get("hx_status"); }
    public void setHxstatus(String hxstatus) { put("hx_status", hxstatus); }

    public String getMemberAvatar() { return get("avatar"); }
    public void setMemberAvatar(String memberAvatar) { put("avatar", memberAvatar); }

    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }

    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }

    public String getAddr() { return addr; }
    public void setAddr(String addr) { this.addr = addr; }

    /** 拍照的输出路径，跨过相机界面 */
    public String getImgPath() { return imgPath; }
    public void setImgPath(String imgPath) { this.imgPath = imgPath; }

    public String getMsgCount() { return msgCount; }
    public void setMsgCount(String msgCount) { this.msgCount = msgCount; }

    public String getSellerHXAdatar() { return sellerHXAdatar; }
    public void setSellerHXAdatar(String sellerHXAdatar) { this.sellerHXAdatar = sellerHXAdatar; }

    /** "一级品牌-二级品牌" */
    public String getVoiceBrand() { return voiceBrand; }
    public void setVoiceBrand(String voiceBrand) { this.voiceBrand = voiceBrand; }

    public String getVoiceBrandOneID() { return voiceBrandOneID; }
    public void setVoiceBrandOneID(String voiceBrandOneID) { this.voiceBrandOneID = voiceBrandOneID; }

    public String getVoiceBrandTwoID() { return voiceBrandTwoID; }
    public void setVoiceBrandTwoID(String voiceBrandTwoID) { this.voiceBrandTwoID = voiceBrandTwoID; }

    public String getVoiceCategory() { return voiceCategory; }
    public void setVoiceCategory(String voiceCategory) { this.voiceCategory = voiceCategory; }

    public String getVoiceCategoryID() { return voiceCategoryID; }
    public void setVoiceCategoryID(String voiceCategoryID) { this.voiceCategoryID = voiceCategoryID; }
}
