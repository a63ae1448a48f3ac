/*
 * Looks up vehicle records by frame number, which comes either from the vinCode intent extra on
 * start or from the text field when the search button is pressed. Both paths show a loading dialog
 * and call initRecyclerViewData. That method fetches asynchronously and, on a non-empty reply,
 * parses the item array into VinCodeBean rows and refills the adapter. Input errors appear in
 * errorView, and a Handler message hides them two seconds later.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.VinCodeAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.VinCodeBean;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SpacesItemDecoration;

/**
 * @description: 车架号
 */
public class VinCodeQueryActivity extends BaseActivity {

    @Bind(R.id.vinVodeEdt)
    EditText vinVodeEdt;
    @Bind(R.id.error_view)
    TextView errorView;
    @Bind(R.id.carTitleTxt)
    TextView carTitleTxt;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;
    @Bind(R.id.searchBtn)
    Button searchBtn;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.vinRecyclerView)
    RecyclerView recyclerView;

    /**
     * Message code for the delayed message that hides errorView; it only needs to be unique among
     * this handler's messages.
     */
    public static final int MSG_DISMISS_ERROR_INFO = 12;

    LinearLayoutManager layoutManager;
    VinCodeAdapter adapter;
    /**
     * Replaced by each parsed reply; the adapter itself was built over alllistBeen, not over this
     * list.
     */
    List<VinCodeBean> list;
    String vinCode;

    private List<VinCodeBean> alllistBeen = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vincode_query);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has an
        // input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        setCommonHeader("车架号查询");
        carTitleTxt.setVisibility(View.GONE);
        llListEmpty.setVisibility(View.GONE);
        vinCode = getIntent().getStringExtra("vinCode");
        initView();
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchStr = vinVodeEdt.getText().toString()
                        .trim();
                // Trimmed input shorter than 8 characters is rejected: "ABC1234" has length 7 and
                // shows the error, while "ABC12345" has length 8 and is queried.
                if (searchStr == null || "".equals(searchStr) || searchStr.length() <= 7) {
                    showErrorMessage("请输入8位以上的车架号");
                } else {
                    showLoadingDialog("正在查询...");
                    initRecyclerViewData(searchStr);
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views; returning false lets Handler's own empty handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_ERROR_INFO:
                    errorView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    private void showErrorMessage(String message) {
        // Removing any pending dismiss first restarts the 2000 ms timer. A second error shown 1.5
        // s after the first therefore stays a full 2 s instead of vanishing 0.5 s later.
        handler.removeMessages(MSG_DISMISS_ERROR_INFO);
        handler.sendEmptyMessageDelayed(MSG_DISMISS_ERROR_INFO, 2000);
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(message);
    }

    /**
     * 初始化列表，进行空白判断
     */
    private void initView() {
        initEmpty();
        recyclerView.setHasFixedSize(true);
        SpacesItemDecoration mItemDecoration = new SpacesItemDecoration(2);
        recyclerView.addItemDecoration(mItemDecoration);
        list = new ArrayList<>();
        adapter = new VinCodeAdapter(alllistBeen, this);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A non-empty extra is queried at once, without the 8-character check the button applies;
        // the cursor is placed after the prefilled text.
        if (vinCode != null && !vinCode.equals("")) {
            showLoadingDialog("正在查询...");
            vinVodeEdt.setText(vinCode);
            vinVodeEdt.setSelection(vinCode.length());
            initRecyclerViewData(vinCode);
        }
    }

    /**
     * The parameter arrives as the frame number and is reassigned to the full request address with
     * that number appended.
     */
    private void initRecyclerViewData(String url) {
        url = "https://www.vinquery.example/expandapi/vin.php?vin=" + url;
        OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure only the dialog is closed; the rows and the empty layout keep their
                // previous state.
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                // An empty reply leaves the current rows and views untouched.
                if (!ShopHelper.isEmpty(response)) {
                    list = JsonFormatUtil.toBean(response, "item", new TypeToken<List<VinCodeBean>>() {
                    }.getType());
                    adapter.clear();
                    adapter.addDataList(list);
                    // When there are rows, the title is shown and the empty layout is hidden; when
                    // there are none, only the empty layout is shown.
                    if (list.size() > 0) {
                        llListEmpty.setVisibility(View.GONE);
                        carTitleTxt.setVisibility(View.VISIBLE);
                    } else {
                        llListEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    /**
     * 初始化空白数据
     */
    private void initEmpty() {
        ivListEmpty.setImageResource(R.drawable.ic_error_red_600_24dp);
        tvListEmptyTitle.setText("没有查到数据");
        tvListEmptySubTitle.setText("请重新输入车架号进行查询！");
    }

}
