// Stand-in for the shop's web API (which can't be had): repair-shop authentication and the member's complaints.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.MineApi.map;

public class AuthComplainApi {
    static final String RZ_DIR = "shop/rz";
    static final String[] RZ_FIELDS = {"company_name", "faren", "address", "yy_img", "fr_img", "company_img", "fr_img_back", "zs_img", "level"};

    public static void register(WebApiServer s) {
        s.on("sns_album/file_upload_shop", AuthComplainApi::uploadShopFile);
        s.on("shop_rz/shoprz_add", AuthComplainApi::rzAdd);
        s.on("shop_rz/shoprz_edit", AuthComplainApi::rzEdit);
        s.on("shop_rz/index", AuthComplainApi::rzIndex);
        s.on("member_complain/index", r -> Reply.page(r, complaintRows(r), "complain_list"));
        s.on("member_complain/complain_cancel", AuthComplainApi::complainCancel);
        s.on("member_complain/complain_show", r -> map("complain_info", complaintInfo(r, complaint(r, r.param("complain_id")))));
        s.on("member_complain/get_complain_talk", AuthComplainApi::talk);
        s.on("member_complain/publish_complain_talk", AuthComplainApi::publishTalk);
        s.on("member_complain/apply_handle", AuthComplainApi::applyHandle);
    }

    /** Multipart file "file" kept for an authentication: its stored name (sent back later) and URL. */
    static Object uploadShopFile(Req r) throws ApiError {
        r.member();
        byte[] bytes = r.file("file");
        if (bytes == null || bytes.length == 0) throw new ApiError("请选择图片");
        String path = r.db().saveFile(RZ_DIR, r.fileName("file"), bytes);
        return map("file_name", path.substring(path.lastIndexOf('/') + 1), "file_url", "http://www.shop.example" + path,
                "origin_file_name", r.fileName("file"));
    }

    /** The authentication fields of the request; images as stored names (an unchanged image comes back as its URL). */
    static Map<String, Object> rzFields(Req r) throws ApiError {
        Map<String, Object> rec = map();
        for (String f : RZ_FIELDS) {
            String v = r.param(f).trim();
            if (v.isEmpty()) throw new ApiError("请完善认证信息");
            rec.put(f, f.contains("img") ? v.substring(v.lastIndexOf('/') + 1) : v);
        }
        if (!r.param("level").matches("[123]")) throw new ApiError("请选择修理厂等级");
        return rec;
    }

    /** A first submission: kept for review, the member's state becomes "3" (submitted). */
    static Object rzAdd(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        synchronized (r.db()) {
            String state = String.valueOf(m.get("is_confirm"));
            if (!state.equals("0") && !state.isEmpty()) throw new ApiError("您已提交过认证信息");
            Map<String, Object> rec = rzFields(r);
            rec.put("member_id", m.get("member_id"));
            rec.put("rz_msg", "");
            r.db().insert("shop_rz", rec);
            m.put("is_confirm", "3");
        }
        return "1";
    }

    /** A resubmission after a rejection ("2"): the record is replaced and waits for review again. */
    static Object rzEdit(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        synchronized (r.db()) {
            Map<String, Object> rec = r.db().find("shop_rz", "member_id", m.get("member_id"));
            if (rec == null || !"2".equals(m.get("is_confirm"))) throw new ApiError("当前状态不能修改认证信息");
            rec.putAll(rzFields(r));
            rec.put("rz_msg", "");
            m.put("is_confirm", "3");
        }
        return "1";
    }

    static Object rzIndex(Req r) throws ApiError {
        Map<String, Object> rec = r.db().find("shop_rz", "member_id", r.member().get("member_id"));
        if (rec == null) throw new ApiError("您还没有提交认证信息");
        Map<String, Object> out = map();
        for (String f : RZ_FIELDS)
            out.put(f, f.contains("img") ? "http://www.shop.example/data/upload/" + RZ_DIR + "/" + rec.get(f) : rec.get(f));
        return out;
    }

    /** The rejection message shown by the mine tab while the member's state is "2". */
    static String rzMessage(Req r, Map<String, Object> m) {
        Map<String, Object> rec = r.db().find("shop_rz", "member_id", m.get("member_id"));
        return "2".equals(m.get("is_confirm")) && rec != null ? String.valueOf(rec.get("rz_msg")) : "";
    }

    /** The member's complaints, newest first, with the goods line complained of. */
    static List<Object> complaintRows(Req r) throws ApiError {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> c : r.db().findAll("complain", "accuser_id", r.member().get("member_id"))) {
            Map<String, Object> og = r.db().find("order_goods", "order_goods_id", c.get("order_goods_id"));
            rows.add(0, map("complain_id", c.get("complain_id"), "accused_name", c.get("accused_name"),
                    "complain_subject_content", c.get("complain_subject_content"), "complain_datetime", time(c.get("complain_datetime")),
                    "complain_state", c.get("complain_state"),
                    "goods_info", map("goods_image", og.get("goods_image_url"), "goods_name", og.get("goods_name"),
                            "goods_spec", "", "goods_price", og.get("goods_price"), "goods_num", og.get("goods_num"))));
        }
        return rows;
    }

    static Map<String, Object> complaint(Req r, String id) throws ApiError {
        Map<String, Object> c = r.db().find("complain", "complain_id", id);
        if (c == null || !String.valueOf(c.get("accuser_id")).equals(String.valueOf(r.member().get("member_id"))))
            throw new ApiError("投诉不存在");
        return c;
    }

    /** Only a new complaint (state 10) can be withdrawn; it is removed. */
    static Object complainCancel(Req r) throws ApiError {
        synchronized (r.db()) {
            Map<String, Object> c = complaint(r, r.param("complain_id"));
            if (!"10".equals(c.get("complain_state"))) throw new ApiError("当前状态不能取消投诉");
            r.db().delete("complain", "complain_id", c.get("complain_id"));
        }
        return "1";
    }

    static Object complaintInfo(Req r, Map<String, Object> c) {
        Map<String, Object> out = map("complain_state", c.get("complain_state"), "accused_name", c.get("accused_name"),
                "complain_subject_content", c.get("complain_subject_content"), "complain_datetime", time(c.get("complain_datetime")),
                "complain_content", c.get("complain_content"), "appeal_message", text(c.get("appeal_message")),
                "appeal_datetime", time(c.get("appeal_datetime")), "final_handle_message", text(c.get("final_handle_message")),
                "final_handle_datetime", time(c.get("final_handle_datetime")));
        for (int i = 1; i <= 3; i++) {
            out.put("complain_pic" + i, picUrl("complain", c.get("complain_pic" + i)));
            out.put("appeal_pic" + i, picUrl("complain", c.get("appeal_pic" + i)));
        }
        return out;
    }

    /** datas is the bare array of {talk, css}. */
    static Object talk(Req r) throws ApiError {
        Map<String, Object> c = complaint(r, r.param("complain_id"));
        List<Object> lines = new ArrayList<Object>();
        for (Map<String, Object> t : r.db().findAll("complain_talk", "complain_id", c.get("complain_id")))
            lines.add(map("talk", t.get("talk_member_name") + "(" + time(t.get("talk_datetime")) + ")：" + t.get("talk_content"),
                    "css", t.get("talk_member_type")));
        return lines;
    }

    /** The complainant's line, while the complaint is being talked over (30) or waits for arbitration (40). */
    static Object publishTalk(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        synchronized (r.db()) {
            Map<String, Object> c = complaint(r, r.param("complain_id"));
            if (!"30".equals(c.get("complain_state")) && !"40".equals(c.get("complain_state"))) throw new ApiError("当前状态不能对话");
            if (r.param("complain_talk").trim().isEmpty()) throw new ApiError("请输入对话内容");
            r.db().insert("complain_talk", map("complain_id", c.get("complain_id"), "talk_member_type", "accuser",
                    "talk_member_name", m.get("username"), "talk_content", r.param("complain_talk"),
                    "talk_datetime", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        return "1";
    }

    /** Asks the platform to arbitrate a complaint being talked over: 30 → 40. */
    static Object applyHandle(Req r) throws ApiError {
        synchronized (r.db()) {
            Map<String, Object> c = complaint(r, r.param("input_complain_id"));
            if (!"30".equals(c.get("complain_state"))) throw new ApiError("当前状态不能申请仲裁");
            c.put("complain_state", "40");
        }
        return "1";
    }

    static String picUrl(String dir, Object name) {
        String n = text(name);
        return n.isEmpty() ? "" : "http://www.shop.example/data/upload/" + dir + "/" + n;
    }

    /** Unix seconds as "yyyy-MM-dd HH:mm" ("" when unset). */
    static String time(Object secs) {
        String s = text(secs);
        return s.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(s) * 1000));
    }

    static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
