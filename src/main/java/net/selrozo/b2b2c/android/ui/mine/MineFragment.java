/*
 * Builds the "mine" tab. Each row opens a screen through setStarter, some only after a login
 * check, and the shop-auth row picks its screen from the stored is_confirm value. Every onResume
 * calls loadMember. With no login key, it resets the header and badges. Otherwise it sends two
 * requests without waiting between them: member_index fills the name, avatar, cart and complaint
 * badges and refreshes is_confirm and confirmMsg, and get_msg_count fills the message badge.
 * Tapping the avatar opens NewPhotoDialog; its result arrives in onActivityResult, and
 * uploadAvatar posts the chosen file and shows the new avatar.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;
import net.selrozo.b2b2c.android.ui.cart.NewCartActivity;
import net.selrozo.b2b2c.android.ui.sgc.AccidentCarActivity;

/**
 * "我的"标签页：头像（点击换头像）、消息/购物车/投诉角标，以及各功能入口
 */
public class MineFragment extends Fragment {
    @Bind(R.id.btnCart)
    TextView btnCart;
    @Bind(R.id.rlRepaiRexpert)
    RelativeLayout rlRepaiRexpert;
    @Bind(R.id.rlShanghutrue)
    RelativeLayout rlShanghutrue;
    @Bind(R.id.carNumID)
    TextView carNumID;
    @Bind(R.id.msgNumID)
    TextView msgNumID;
    @Bind(R.id.mineBG)
    RelativeLayout mineBG;
    @Bind(R.id.llComplaint)
    LinearLayout llComplaint;
    @Bind(R.id.complaint_num)
    TextView complaint_num;
    @Bind(R.id.rlZNMsg)
    RelativeLayout rlZNMsg;
    @Bind(R.id.rlVinCodeQuery)
    RelativeLayout rlVinCodeQuery;

    private ImageView ivMemberAvatar;
    private TextView tvMemberName;
    /** 认证未通过时的说明（member_index的confirm_msg） */
    private String confirmMsg = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binds the @Bind fields and the @OnClick avatar handler. This must run before the
        // setStarter calls below, which use those fields.
        ButterKnife.bind(this, view);
        ivMemberAvatar = (ImageView) view.findViewById(R.id.ivMemberAvatar);
        tvMemberName = (TextView) view.findViewById(R.id.tvMemberName);
        // The third argument is needLogin: rows given true check the login key before they open.
        setStarter(btnCart, NewCartActivity.class, true);
        setStarter(rlZNMsg, ZNMessageActivity.class, true);
        setStarter(view.findViewById(R.id.rlChatMsg), NewMessageListActivity.class, true);
        setStarter(rlVinCodeQuery, VinCodeQueryActivity.class, false);
        setStarter(view.findViewById(R.id.rlHelp), HelpAndFeedbackActivity.class, false);
        setStarter(view.findViewById(R.id.rlMyBalance), MyBalanceActivity.class, true);
        setStarter(view.findViewById(R.id.rlMyOrder), OrderListActivity.class, true);
        setStarter(view.findViewById(R.id.rlReplenish), ReplenishmentActivity.class, true);
        setStarter(llComplaint, ComplaintListActivity.class, true);
        setStarter(rlRepaiRexpert, AccidentCarActivity.class, true);
        rlShanghutrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopAuth();
            }
        });
        return view;
    }

    /** 点击打开界面；needLogin时先要登录 */
    private void setStarter(View row, final Class<?> screen, final boolean needLogin) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with needLogin stop here when ShopHelper.isLogin returns false. Rows with
                // needLogin false open even with no key.
                if (needLogin && !ShopHelper.isLogin(getActivity(), MyShopApplication.getInstance().getLoginKey())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), screen);
                // Only the order list gets an extra: an empty state_type, which OrderListActivity
                // treats as its all-orders tab.
                if (screen == OrderListActivity.class) {
                    intent.putExtra("state_type", "");// 全部订单
                }
                startActivity(intent);
            }
        });
    }

    /** 认证状态is_confirm：1已认证、3审核中看认证信息，2未通过看原因再修改，其余去提交认证 */
    private void openShopAuth() {
        if (!ShopHelper.isLogin(getActivity(), MyShopApplication.getInstance().getLoginKey())) {
            return;
        }
        // LoginActivity stores this value at login, and loadMember refreshes it on every resume. A
        // null or unknown value falls through to the submit screen.
        String isConfirm = MyShopApplication.getInstance().getIsConfirm();
        Intent intent;
        if ("1".equals(isConfirm) || "3".equals(isConfirm)) {
            intent = new Intent(getActivity(), CheckUserAuthenticationActivity.class);
        } else if ("2".equals(isConfirm)) {
            intent = new Intent(getActivity(), ShowAuthMsgActivity.class);
            // confirmMsg stays empty until a member_index reply has arrived, so a tap before then
            // passes an empty message.
            intent.putExtra("msg", confirmMsg);
        } else {
            intent = new Intent(getActivity(), UserAuthenticationActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the tab, so the badges and the auth status follow changes made
        // on other screens.
        loadMember();
    }

    /** 会员名、头像、购物车和投诉角标、认证状态，再取未读消息数 */
    private void loadMember() {
        String key = MyShopApplication.getInstance().getLoginKey();
        if (ShopHelper.isEmpty(key)) {
            // With no login key, this shows the login prompt and the default avatar and hides all
            // three badges by passing "0".
            tvMemberName.setText("点击头像登录");
            ivMemberAvatar.setImageResource(R.drawable.mine_default_avatar);
            setBadge(carNumID, "0");
            setBadge(msgNumID, "0");
            setBadge(complaint_num, "0");
            return;
        }
        // The same params map, holding only the key, is used by both requests below.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_index&op=index", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    tvMemberName.setText(JsonFormatUtil.toString(json, "user_name"));
                    LoadImageUtil.loadRemoteImg(getActivity(), ivMemberAvatar, JsonFormatUtil.toString(json, "avatar"));
                    setBadge(carNumID, JsonFormatUtil.toString(json, "cart_count"));
                    setBadge(complaint_num, JsonFormatUtil.toString(json, "complain_count"));
                    // Overwrites the is_confirm stored at login, so openShopAuth sees the latest
                    // status.
                    MyShopApplication.getInstance().setIsConfirm(JsonFormatUtil.toString(json, "is_confirm"));
                    confirmMsg = JsonFormatUtil.toString(json, "confirm_msg");
                } else {
                    ShopHelper.showApiError(getActivity(), json);
                }
            }
        });
        // Sent right after the member request without waiting for it. The two replies may arrive
        // in either order; each one updates different views.
        OkHttpUtil.postAsyn(getActivity(), "https://www.shop.example/mobile/index.php?act=member_chat&op=get_msg_count", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (JsonFormatUtil.toInteger(response, "code") == 200) {
                    // datas holds the unread count as a string. It goes through setBadge like the
                    // other counts.
                    setBadge(msgNumID, JsonFormatUtil.toString(response, "datas"));
                }
            }
        }, params);
    }

    /** 0或空时不显示，超过99显示99+ */
    private void setBadge(TextView badge, String count) {
        if (ShopHelper.isStrEmpty(count) || "0".equals(count)) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            // Any string longer than two characters shows "99+". For example, "99" is shown as it
            // is and "100" shows "99+".
            badge.setText(count.length() > 2 ? "99+" : count);
        }
    }

    @OnClick(R.id.ivMemberAvatar)
    void changeAvatar() {
        // The login check comes first, so a tap with no key does not open the photo dialog.
        if (ShopHelper.isLogin(getActivity(), MyShopApplication.getInstance().getLoginKey())) {
            new NewPhotoDialog(getActivity()).show();
        }
    }

    /** NewPhotoDialog的结果（由MainFragmentManager2转来）：2拍照，3相册 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera shot or pick returns here without an upload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            // For a camera shot, the file path comes from MyShopApplication.getImgPath(), not from
            // the result intent.
            uploadAvatar(MyShopApplication.getInstance().getImgPath());
        } else if (requestCode == 3 && data != null) {
            // A gallery pick carries a content URI in data, and FileUtil.getPath turns it into a
            // file path. The null check on data keeps a missing intent from throwing.
            uploadAvatar(FileUtil.getPath(getActivity(), data.getData()));
        }
    }

    private void uploadAvatar(String path) {
        // An empty path ends here without sending a request.
        if (ShopHelper.isEmpty(path)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        HashMap<String, File> files = new HashMap<>();
        // The image goes up as the multipart part named "file", together with the login key.
        files.put("file", new File(path));
        RemoteDataHandler.asyncMultipartPostString("https://www.shop.example/mobile/index.php?act=member_index&op=avatar_upload", params, files, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String avatar = JsonFormatUtil.toString(data.getJson(), "avatar");
                    // The server's avatar URL is both stored in MyShopApplication and shown, the
                    // same field that login saves.
                    MyShopApplication.getInstance().setMemberAvatar(avatar);
                    LoadImageUtil.loadRemoteImg(getActivity(), ivMemberAvatar, avatar);
                    ShopHelper.showMessage(getActivity(), "头像修改成功");
                } else {
                    ShopHelper.showApiError(getActivity(), data.getJson());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        ButterKnife.unbind(this);
    }
}
