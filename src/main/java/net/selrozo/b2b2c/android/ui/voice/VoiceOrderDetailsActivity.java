/*
 * Shows one voice order. The quotation count and order number come from intent extras, and
 * loadData posts the login key and order_sn to the check_order endpoint. On a code-200 reply, ts
 * shows the posted requirement built from bj_info. rvMessages gets one row per chat entry, with
 * the text, picture or voice layout chosen by chat_type. Picture rows open ShowBigImgActivity with
 * the image URL, and voice rows play the audio with an animated icon. The quotations button opens
 * MerchantOfferActivity for the same order.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.VoiceChatContent;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class VoiceOrderDetailsActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.rv_messages)
    LinearLayout rvMessages;
    @Bind(R.id.ts)
    TextView ts;
    @Bind(R.id.btn_show_quotations)
    TextView btnShowQuotations;
    @Bind(R.id.tv_quotation_count)
    TextView tvQuotationCount;

    private ProgressDialog mDialog;
    private MyShopApplication myShopApplication;
    /**
     * The default is overwritten by the "count" extra in onCreate and becomes null if that extra
     * is absent.
     */
    private String count = "0";
    /**
     * Sent with the request and passed on to MerchantOfferActivity, so both screens refer to the
     * same order.
     */
    private String orderSn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_page_order_detail);

        AppManager.getAppManager().addActivity(this);
        // Binding must precede the tvQuotationCount use below.
        ButterKnife.bind(this);

        // The cast only holds when the application class is MyShopApplication.
        myShopApplication = (MyShopApplication) getApplicationContext();
        count = getIntent().getStringExtra("count");
        orderSn = getIntent().getStringExtra("order_sn");

        tvQuotationCount.setText(count);

        // Runs once per creation; rows are only ever appended to rvMessages, never cleared.
        loadData();
    }

    @OnClick({R.id.btnBack, R.id.btn_show_quotations})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_show_quotations:
                Intent intent = new Intent(this, MerchantOfferActivity.class);
                intent.putExtra("order_sn", orderSn);
                startActivity(intent);
                break;
        }
    }

    private void loadData() {
        // Shown before the request; both callbacks dismiss it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("key", myShopApplication.getLoginKey());
        params.put("order_sn", orderSn);

        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=voice_order&op=check_order", new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only the message is logged; the user sees no error text.
                LogHelper.e("error", e.getMessage());
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // A null view means unbind has run after onDestroy, so a late response is ignored.
                if (rvMessages == null) return;
                // An empty response skips parsing but still reaches the dismiss below.
                if (!ShopHelper.isEmpty(response)) {
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        List<String> bj_info = JsonFormatUtil.toBean(response, "datas", "bj_info", new TypeToken<List<String>>() {
                        }.getType());
                        // showBJInfo reads indexes 0 to 3, so it needs at least four entries; size
                        // > 3 guarantees that, and shorter lists hide ts.
                        if (bj_info != null && bj_info.size() > 3) {
                            if (ts != null) {
                                ts.setVisibility(View.VISIBLE);
                                showBJInfo(bj_info);
                            }
                        } else {
                            if (ts != null) {
                                ts.setVisibility(View.GONE);
                            }
                        }
                        List<VoiceChatContent> voiceChatContents = JsonFormatUtil.toBean(response, "datas", "content", new TypeToken<List<VoiceChatContent>>() {
                        }.getType());
                        // Entries are appended in list order; an empty or missing list adds no
                        // rows.
                        if (voiceChatContents != null && voiceChatContents.size() != 0) {
                            for (int i = 0; i < voiceChatContents.size(); i++) {
                                showChatList(voiceChatContents.get(i));
                            }
                        }
                    } else {
                        // Any code other than 200 passes the raw response to showError.
                        ShopHelper.showError(VoiceOrderDetailsActivity.this, response);
                    }
                }
                mDialog.dismiss();
            }
        }, params);
    }

    private void showBJInfo(List<String> bjInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        // For ["a","b","c","d"] this gives type a, model b--c, part d; entries past index 3 are
        // ignored.
        stringBuilder.append("您发布的需求信息为：").append("\n").append("选择的类型：").append(bjInfo.get(0))
                .append("\n").append("选择的车型：").append(bjInfo.get(1)).append("--").append(bjInfo.get(2))
                .append("\n").append("选择的配件：").append(bjInfo.get(3));
        ts.setText(stringBuilder);
    }

    private void showChatList(final VoiceChatContent voiceChatContent) {
        // Type "1" renders content as text, "2" as an image URL and "3" as an audio URL; any other
        // type adds no row.
        if (voiceChatContent.getChat_type().equals("1")) {
            final AddViewHolder addViewHolder = new AddViewHolder(VoiceOrderDetailsActivity.this,
                    R.layout.voice_row_sent_message);
            addViewHolder.setText(R.id.tv_chatcontent, voiceChatContent.getContent());
            // Every row uses a "sent" layout with the current member's avatar.
            addViewHolder.setImage(R.id.iv_userhead, myShopApplication.getMemberAvatar());
            rvMessages.addView(addViewHolder.getCustomView());
        } else if (voiceChatContent.getChat_type().equals("2")) {
            final AddViewHolder addViewHolder = new AddViewHolder(VoiceOrderDetailsActivity.this,
                    R.layout.voice_row_sent_picture);
            addViewHolder.setImage(R.id.image, voiceChatContent.getContent());
            addViewHolder.setImage(R.id.iv_userhead, myShopApplication.getMemberAvatar());
            addViewHolder.setOnClickListener(R.id.LLContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VoiceOrderDetailsActivity.this, ShowBigImgActivity.class);
                    intent.putExtra("bigImg", voiceChatContent.getContent());
                    startActivity(intent);
                }
            });
            rvMessages.addView(addViewHolder.getCustomView());
        } else if (voiceChatContent.getChat_type().equals("3")) {
            final AddViewHolder addViewHolder = new AddViewHolder(VoiceOrderDetailsActivity.this,
                    R.layout.voice_row_sent_voice);
            addViewHolder.setImage(R.id.iv_userhead, myShopApplication.getMemberAvatar());
            addViewHolder.setOnClickListener(R.id.LLContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon resource is set first so getDrawable returns that drawable, which
                    // is cast to AnimationDrawable and handed to the player to animate.
                    addViewHolder.setImageResource(R.id.iv_voice, R.drawable.voice_to_icon);
                    ImageView voiceImageView = (ImageView) addViewHolder.getView(R.id.iv_voice);
                    AnimationDrawable voiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
                    PlayVoice(voiceChatContent.getContent(), voiceAnimation);
                }
            });
            rvMessages.addView(addViewHolder.getCustomView());
        }
    }

    private void PlayVoice(String url, AnimationDrawable voiceAnimation) {
        // Each click builds a new player for the given URL and animation.
        PlayerVoiceHelper player = new PlayerVoiceHelper(voiceAnimation);
        player.playUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the bound views here is what makes the response callback's null check drop late
        // results.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
