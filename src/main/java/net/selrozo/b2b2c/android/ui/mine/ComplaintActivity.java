/*
 * Lets a signed-in user file a complaint against one goods line of an order, with up to three
 * photos. The order and goods ids come from the launching Intent, and loadType fetches the allowed
 * complaint subjects, which showPopWindow lists for the user to pick. Tapping a photo slot records
 * the slot number in type and opens a photo dialog. The chosen image returns through
 * onActivityResult, is scaled and saved by uploadZoomPath, and is sent by uploadFile; setImgPic
 * then stores the returned token in that slot's field. doSubmit posts the subject, the text and
 * the three tokens, and closes the screen on success.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ComplaintSubject;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.custom.NewPhotoDialog;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;

/**
 * 交易投诉
 */

public class ComplaintActivity extends BaseActivity {

    /**
     * Shared by the upload and submit steps; each step replaces it with a new dialog, so each
     * callback dismisses whichever dialog is current.
     */
    private ProgressDialog loadDialog;
    /**
     * Created on the first showPopWindow call and reused afterwards, with viewPopScreen as its
     * content.
     */
    private PopupWindow popupWindow;
    private View viewPopScreen;

    /**
     * Filled only by a successful loadType response; it stays null until then, and showPopWindow
     * shows a retry message instead of an empty list.
     */
    private List<ComplaintSubject> complaintSubjects;

    private NewPhotoDialog dialog;

    //----图片上传------------------------------------------------
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display settings and first-show listener used when a preview of an uploaded image is put
     * into a slot.
     */
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    // 拍照
    protected static final int REQUEST_CODE_CAMERA = 2;
    // 相册
    protected static final int REQUEST_CODE_LOCAL = 3;
    //--------------------------------

    private String order_id = "";
    private String order_goods_id = "";
    private int new_order_goods_id = 0;
    /**
     * Id of the subject picked in the popup; doSubmit sends nothing while it is empty.
     */
    private String subjectID = "";
    /**
     * Token returned by the upload call for each slot, sent unchanged by doSubmit. An empty value
     * means the slot has no image, which initPic uses to choose between the placeholder and the
     * preview.
     */
    private String complain_pic1 = "";
    private String complain_pic2 = "";
    private String complain_pic3 = "";
    /**
     * Slot (1 to 3) that the next uploaded image belongs to. It is set when a slot is tapped and
     * read only when the upload returns; while it is 0, setImgPic stores nothing.
     */
    private int type = 0;

    /**
     * Injected by the generated binder during ButterKnife.bind; the fields are null before
     * onCreate binds them and after onDestroy unbinds them.
     */
    @Bind(R.id.textSubType)
    TextView textSubType;
    @Bind(R.id.editSeason)
    EditText editSeason;
    @Bind(R.id.llOne)
    LinearLayout llOne;
    @Bind(R.id.llTwo)
    LinearLayout llTwo;
    @Bind(R.id.llThree)
    LinearLayout llThree;
    @Bind(R.id.inOne)
    LinearLayout inOne;
    @Bind(R.id.inTwo)
    LinearLayout inTwo;
    @Bind(R.id.inThree)
    LinearLayout inThree;
    @Bind(R.id.imgOne)
    ImageView imgOne;
    @Bind(R.id.imgTwo)
    ImageView imgTwo;
    @Bind(R.id.imgThree)
    ImageView imgThree;
    @Bind(R.id.buttonCommit)
    Button buttonCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_view);
        // Registered here and removed again by finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // Binding must follow setContentView, because the binder looks the ids up in the inflated
        // layout, and it must precede initView, which uses these fields at once.
        ButterKnife.bind(this);
        //默认隐藏软键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    private void initView() {
        setCommonHeader("交易投诉申请");
        // Both ids are checked by loadType and doSubmit, which show a parameter error instead of
        // calling the server when either is empty.
        order_id = getIntent().getStringExtra("order_id");
        order_goods_id = getIntent().getStringExtra("order_goods_id");
        loadType();
        textSubType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh load when no subject list is held yet.
                if (complaintSubjects != null && complaintSubjects.size() > 0) {
                    showPopWindow();
                } else {
                    loadType();
                    showPopWindow();
                }
            }
        });
        llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is recreated on every tap. The slot number stored in type routes the
                // later upload result to pic field 1, 2 or 3, so tapping another slot before an
                // upload returns sends that image to the new slot.
                dialog = new NewPhotoDialog(ComplaintActivity.this);
                dialog.show();
                type = 1;
            }
        });
        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new NewPhotoDialog(ComplaintActivity.this);
                dialog.show();
                type = 2;
            }
        });
        llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new NewPhotoDialog(ComplaintActivity.this);
                dialog.show();
                type = 3;
            }
        });
        buttonCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible subject text and the reason are checked here; doSubmit then
                // checks subjectID and both order ids.
                if (ShopHelper.isEmpty(textSubType.getText().toString())) {
                    ShopHelper.showMessage(ComplaintActivity.this, "请选择投诉的主题！");
                } else if (ShopHelper.isEmpty(editSeason.getText().toString())) {
                    ShopHelper.showMessage(ComplaintActivity.this, "请输入投诉的内容！");
                } else {
                    doSubmit();
                }
            }
        });

    }

    private void doSubmit() {
        if (!ShopHelper.isEmpty(subjectID) && !ShopHelper.isEmpty(order_goods_id) && !ShopHelper.isEmpty(order_id)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("input_order_id", order_id);
            params.put("input_goods_id", order_goods_id);
            // The subject goes out as id and display text joined by a comma: id 3 with text "Fake
            // goods" gives "3,Fake goods".
            params.put("input_complain_subject", subjectID + "," + textSubType.getText().toString());
            params.put("input_complain_content", editSeason.getText().toString());
            // Slots without an upload send empty strings.
            params.put("complain_pic1", complain_pic1);
            params.put("complain_pic2", complain_pic2);
            params.put("complain_pic3", complain_pic3);
            loadDialog = new ProgressDialog(this);
            loadDialog.setMessage("正在提交，请稍后...");
            loadDialog.show();
            // Both callbacks dismiss the progress dialog, so it closes after an error as well as
            // after a reply.
            OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_complain&op=complain_save", new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    loadDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        // Success needs code 200 and datas equal to "1". Code 200 with any other
                        // datas only closes the progress dialog, leaving the form open for another
                        // try.
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            String str = JsonFormatUtil.toString(response, "datas");
                            if (str.equals("1")) {
                                ShopHelper.showMessage(ComplaintActivity.this, "投诉成功，等待后台审核！");
                                // The subject popup is dismissed before finish so its window does
                                // not outlive the activity.
                                if(popupWindow!=null){
                                    popupWindow.dismiss();
                                }
                                finish();
                            }
                        } else {
                            ShopHelper.showError(ComplaintActivity.this, response);
                        }
                    }
                    // Runs for every reply, including an empty body, which shows no message.
                    loadDialog.dismiss();
                }
            }, params);
        } else {
            ShopHelper.showMessage(this, "参数错误！");
        }
    }

    private void loadType() {
        if (!ShopHelper.isEmpty(order_id) && !ShopHelper.isEmpty(order_goods_id)) {
            String url = "https://www.shop.example/mobile/index.php?act=member_complain&op=complain_new";
            // The key and ids are appended to the query as they are, with no encoding.
            url += "&key=" + MyShopApplication.getInstance().getLoginKey() + "&order_id=" + order_id + "&order_goods_id=" + order_goods_id;
            OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            // Restores the default empty-state view and hides it, clearing a
                            // message left by an earlier failed load.
                            setListEmpty(R.drawable.icon_empty, "", "");
                            hideListEmpty();
                            new_order_goods_id = JsonFormatUtil.toBean(response, "datas", "order_goods_id", new TypeToken<Integer>() {
                            }.getType());
                            complaintSubjects = JsonFormatUtil.toBean(response, "datas", "subject_list", new TypeToken<List<ComplaintSubject>>() {
                            }.getType());
                        } else {
                            // On failure datas.error holds the server's message. A login prompt is
                            // handed to showError; any other message is shown in the empty-state
                            // view with its own icon.
                            String str = JsonFormatUtil.toBean(response, "datas", "error", new TypeToken<String>() {
                            }.getType());
                            if (str.equals("请登录")) {
                                ShopHelper.showError(ComplaintActivity.this, response);
                            } else {
                                setListEmpty(R.drawable.nc_icon_eval, str, "");
                                showListEmpty();
                            }
                        }
                    }
                }
            });
        } else {
            ShopHelper.showMessage(this, "参数错误！");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            String imgpath = "";
            if (requestCode == REQUEST_CODE_CAMERA) {
                // 照相
                imgpath = MyShopApplication.getInstance().getImgPath();
                // 800 is the width passed to ShopHelper.zoomImage for both camera and gallery
                // images.
                uploadZoomPath(imgpath, 800d);
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                // 本地图片
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // Resolves the gallery Uri to a file path before loading.
                        String picturePath = FileUtil.getPath(this, selectedImage);
                        uploadZoomPath(picturePath, 800d);
                    }
                }
            }
        }
    }

    /**
     * Shows the progress dialog that uploadFile later dismisses; if the bitmap cannot be loaded,
     * the dialog is dismissed here instead.
     */
    private void uploadZoomPath(final String path, final double width) {
        loadDialog = new ProgressDialog(ComplaintActivity.this);
        loadDialog.setMessage("正在上传，请稍后...");
        loadDialog.show();
        // 先压缩再上传
        LoadImageUtil.loadBitmapByPath(path, new LoadImageUtil.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imagePath) {
                if (imageBitmap != null) {
                    // 压缩图片并保存到文件
                    Bitmap newBitmap = ShopHelper.zoomImage(imageBitmap, width);
                    // Every upload reuses this name, so each compressed image overwrites the
                    // previous one.
                    String name = "morePic.jpg";
                    String newPath = FileUtil.saveBitMapToFile(ComplaintActivity.this, name, newBitmap, true);
                    // The scaled bitmap is freed once saved. getPic works from the file decoded
                    // again from newPath, together with the original path, and the path it returns
                    // is the one uploaded.
                    newBitmap.recycle();
                    String RotatePath = ShopHelper.getPic(ComplaintActivity.this, BitmapFactory.decodeFile(newPath), newPath, path);
                    uploadFile(RotatePath);
                } else {
                    loadDialog.dismiss();
                    ShopHelper.showMessage(ComplaintActivity.this, "图片内容为空，请重新选择");
                }
            }
        });
    }

    private void uploadFile(String path) {
        String mUrl = "https://www.shop.example/mobile/index.php?act=member_complain&op=upload_pic";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(path));
        // Multipart post with the login key as a field and the image under the part name "file".
        RemoteDataHandler.asyncMultipartPostString(mUrl, params, fileMap, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                int code = data.getCode();
                // On code 200 with a body, content is the token kept for submission and url is
                // only used to show the preview; any other code shows the API error.
                if (code == 200) {
                    if (!ShopHelper.isStrEmpty(json)) {
                        String content = JsonFormatUtil.toString(json, "content");
                        String urlPick = JsonFormatUtil.toString(json, "url");
                        setImgPic(urlPick, content);
                    }
                } else {
                    ShopHelper.showApiError(ComplaintActivity.this, json);
                }
                // Dismissed after every reply, whatever the code.
                loadDialog.dismiss();
            }
        });

    }

    private void setImgPic(String url, String content) {
        // The slot is taken from type at the time the upload returns, not when the image was
        // picked.
        if (type == 1) {
            complain_pic1 = content;
            // Visibility is recomputed before the image is shown, so the filled slot swaps its
            // placeholder for the preview.
            initPic();
            imageLoader.displayImage(url, imgOne, options, animateFirstListener);
        } else if (type == 2) {
            complain_pic2 = content;
            initPic();
            imageLoader.displayImage(url, imgTwo, options, animateFirstListener);
        } else if (type == 3) {
            complain_pic3 = content;
            initPic();
            imageLoader.displayImage(url, imgThree, options, animateFirstListener);
        }
    }

    /**
     * Recomputes all three slots from their tokens, so it can be called after any single slot
     * changes.
     */
    private void initPic() {
        if (ShopHelper.isStrEmpty(complain_pic1)) {
            inOne.setVisibility(View.VISIBLE);
            imgOne.setVisibility(View.GONE);
        } else {
            inOne.setVisibility(View.GONE);
            imgOne.setVisibility(View.VISIBLE);
        }
        if (ShopHelper.isStrEmpty(complain_pic2)) {
            inTwo.setVisibility(View.VISIBLE);
            imgTwo.setVisibility(View.GONE);
        } else {
            inTwo.setVisibility(View.GONE);
            imgTwo.setVisibility(View.VISIBLE);
        }
        if (ShopHelper.isStrEmpty(complain_pic3)) {
            inThree.setVisibility(View.VISIBLE);
            imgThree.setVisibility(View.GONE);
        } else {
            inThree.setVisibility(View.GONE);
            imgThree.setVisibility(View.VISIBLE);
        }
    }

    private void showPopWindow() {
        if (popupWindow == null) {
            viewPopScreen = LayoutInflater.from(this).inflate(R.layout.nc_choose_complain_subject, null);
            popupWindow = new PopupWindow(viewPopScreen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A non-null background is what lets PopupWindow react to outside touches and Back on
            // older Android versions; the empty bitmap keeps it transparent.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.update();
        }
        LinearLayout subList = (LinearLayout) viewPopScreen.findViewById(R.id.subList);
        // The list is rebuilt on every call, so it shows the current subjects without duplicating
        // rows from earlier calls.
        subList.removeAllViews();
        if (complaintSubjects != null && complaintSubjects.size() > 0) {
            for (int i = 0; i < complaintSubjects.size(); i++) {
                AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.listview_complain_sub_view);
                addViewHolder.setText(R.id.title, complaintSubjects.get(i).complain_subject_content);
                addViewHolder.setText(R.id.desc, complaintSubjects.get(i).complain_subject_desc);
                // The loop index is copied to a final local so each row's listener reads its own
                // subject.
                final int finalI = i;
                addViewHolder.setOnClickListener(R.id.item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textSubType.setText(complaintSubjects.get(finalI).complain_subject_content);
                        // Text and id are set together, so doSubmit sends a matching pair.
                        subjectID = complaintSubjects.get(finalI).complain_subject_id;
                        popupWindow.dismiss();
                    }
                });
                subList.addView(addViewHolder.getCustomView());
            }
            // The popup opens only when there are rows to show.
            popupWindow.showAtLocation(viewPopScreen, Gravity.CENTER, 0, 0);
        } else {
            ShopHelper.showMessage(this, "获取数据失败，请重试一次！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Drops the activity from the AppManager registry entered in onCreate, after the views
        // have been unbound.
        AppManager.getAppManager().finishActivity(this);
    }
}
