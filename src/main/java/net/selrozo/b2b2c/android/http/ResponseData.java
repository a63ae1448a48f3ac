/*
 * A plain holder for one reply, filled either by RemoteDataHandler.parse or by binding the whole
 * reply with JsonFastUtil. The json setter and getter both turn null into "", while datas may stay
 * null.
 */
package net.selrozo.b2b2c.android.http;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的数据：code为JSON里的code（200为成功），json为datas的JSON文本（从不为null），
 * hasMore为顶层的hasmore（分页列表）。也可以用JsonFastUtil从整个返回串直接绑定，此时datas为datas的JSON文本。
 */
public class ResponseData {

    private int code;
    private String json = "";
    /**
     * Maps the lowercase hasmore key when the object is bound from JSON.
     */
    @SerializedName("hasmore")
    private boolean hasMore;
    private String datas;

    public ResponseData() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getJson() {
        return json == null ? "" : json;
    }

    public void setJson(String json) {
        this.json = json == null ? "" : json;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // datas is left out of this text.
        return "ResponseData{code=" + code + ", hasMore=" + hasMore + ", json='" + json + "'}";
    }
}
