/*
 * Runs a chat with one user or one group through the Hyphenate chat SDK. onCreateView reads
 * userId, chatType and showName from the arguments, registers this fragment as the message
 * listener, binds the list to the conversation, and wires text sending, image picking and
 * press-to-talk recording. Every outgoing message goes through sendMessage, which sets the chat
 * type, adds order attributes when requestId is set, and hands the message to the SDK. Incoming
 * messages and send results arrive on SDK threads and are passed to the UI through
 * refreshOnUiThread. The fragment also supplies the custom rows that show messages with goods info
 * as goods cards.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.easeui.EaseConstant;
import net.selrozo.b2b2c.android.easeui.adapter.EaseMessageAdapter;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseChatRow;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseChatRowGoodsInfo;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseCustomChatRowProvider;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;

/**
 * 聊天：和userId的会话（chatType单聊或群聊；标题为showName，没有时为客服），发文字、按住录音、发图片，
 * 带商品信息（OrderMessage）的消息显示为商品。
 * 语音订货第二步（参数里有pj_type）：每条消息带上第一步的车型、分类、年份、VIN、配件类型和图片，
 * 服务器据此生成语音订单，同一界面发的消息属于同一订单（request_id）。
 */
public class VoiceChatFragment extends Fragment implements EMMessageListener, EaseCustomChatRowProvider {

    /**
     * Request code that onActivityResult matches for the image picker.
     */
    private static final int REQUEST_CODE_LOCAL = 3;
    /**
     * Argument keys copied from the first order step onto each order message; a missing key is
     * sent as "".
     */
    private static final String[] STEP1_KEYS = {"year", "vin", "pj_type", "img1", "img2", "img3"};

    /**
     * The conversation id, which is a user name or a group id depending on chatType.
     */
    private String toChatUsername;
    private EMMessage.ChatType chatType;
    /**
     * Empty means a plain chat. When pj_type is in the arguments it is set to the millisecond
     * clock at view creation and shared by every message sent from this view, so a new view starts
     * a new order.
     */
    private String requestId = "";
    private EaseChatMessageList messageList;
    private EditText etSendMessage;

    /**
     * Non-null only while a recording is running; stopRecording treats null as nothing to stop.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    private FileOutputStream voiceOut;
    /**
     * elapsedRealtime when recording started, used to work out the duration in whole seconds.
     */
    private long recordStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_chat, container, false);
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        // The caller must put chatType into the arguments as a Serializable EMMessage.ChatType.
        chatType = (EMMessage.ChatType) args.getSerializable("chatType");
        if (args.getString("pj_type") != null) {
            requestId = String.valueOf(System.currentTimeMillis());
        }
        String showName = args.getString("showName");
        ((TextView) view.findViewById(R.id.tvCommonTitle)).setText(ShopHelper.isEmpty(showName) ? "客服" : showName);
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        EMClient.getInstance().chatManager().addMessageListener(this);
        // Passing this as the custom row provider makes the list ask getCustomChatRowType and
        // getCustomChatRow for each message.
        messageList.init(EMClient.getInstance().chatManager().getConversation(toChatUsername), this);

        etSendMessage = (EditText) view.findViewById(R.id.et_sendmessage);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etSendMessage.getText().toString().trim();
                // Input that is blank after trimming is ignored and the box keeps its text.
                if (!ShopHelper.isEmpty(text)) {
                    sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
                    etSendMessage.setText("");
                }
            }
        });
        view.findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to this fragment's onActivityResult under
                // REQUEST_CODE_LOCAL.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_CODE_LOCAL);
            }
        });
        view.findViewById(R.id.btn_press_to_speak).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts recording, release sends, cancel discards; returning true keeps the
                // button receiving the rest of the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecording(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording(false);
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the SDK from calling this fragment after its view and message list are gone.
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a content Uri is ignored.
        if (requestCode == REQUEST_CODE_LOCAL && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The content Uri is resolved to a file path, because createImageSendMessage is given
            // a path; an empty path sends nothing.
            String path = FileUtil.getPath(getActivity(), data.getData());
            if (!ShopHelper.isEmpty(path)) {
                sendMessage(EMMessage.createImageSendMessage(path, false, toChatUsername));
            }
        }
    }

    private void startRecording() {
        // Each recording gets its own cache file named after the current time, written in AMR
        // narrowband.
        voiceFile = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // The recorder writes through this stream's file descriptor, and stopRecording closes
            // the stream.
            voiceOut = new FileOutputStream(voiceFile);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceOut.getFD());
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds.
            recordStart = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            ShopHelper.showMessage(getActivity(), "录音失败");
            // Cleans up the partly configured recorder and deletes the file; with send false
            // nothing goes out.
            stopRecording(false);
        }
    }

    /** 松开时发送；不到1秒或取消时不发 */
    private void stopRecording(boolean send) {
        // A release or cancel with no active recording, for example after a failed start, does
        // nothing.
        if (recorder == null) {
            return;
        }
        // Whole seconds, truncated: 1.9 s counts as 1 and 0.8 s as 0.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        try {
            // stop throws a RuntimeException when no audio was captured, for example on a very
            // short press.
            recorder.stop();
        } catch (RuntimeException e) {
            send = false; // 没有录到声音
        }
        recorder.release();
        // Cleared so that a further release or cancel event returns early.
        recorder = null;
        try {
            if (voiceOut != null) {
                voiceOut.close();
            }
        } catch (IOException e) {
            send = false;
        }
        // Example: a 0.8 s press gives seconds 0, shows the too-short message and discards the
        // file.
        if (send && seconds < 1) {
            ShopHelper.showMessage(getActivity(), "录音时间太短");
            send = false;
        }
        if (send) {
            // The file is kept and passed to the SDK together with its duration in seconds.
            sendMessage(EMMessage.createVoiceSendMessage(voiceFile.getPath(), seconds, toChatUsername));
        } else {
            // Discarded recordings are deleted so they do not pile up in the cache.
            voiceFile.delete();
        }
    }

    private void sendMessage(EMMessage message) {
        // Every outgoing message takes the chat type from the arguments, so a group conversation
        // sends to the group.
        message.setChatType(chatType);
        // Order attributes are added only in the voice-order flow, where requestId was set.
        if (!ShopHelper.isEmpty(requestId)) {
            Bundle args = getArguments();
            MyShopApplication app = MyShopApplication.getInstance();
            // request_id links every message from this view to the same order.
            message.setAttribute("request_id", requestId);
            for (String key : STEP1_KEYS) {
                message.setAttribute(key, args.getString(key, ""));
            }
            // Brand and category come from the first step's selections stored on the application
            // object.
            message.setAttribute("brand", app.getVoiceBrand());
            message.setAttribute("brand_one_id", app.getVoiceBrandOneID());
            message.setAttribute("brand_two_id", app.getVoiceBrandTwoID());
            message.setAttribute("category", app.getVoiceCategory());
            message.setAttribute("category_id", app.getVoiceCategoryID());
        }
        // The status callback runs off the main thread, so it goes through refreshOnUiThread; only
        // a failure shows a message.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread(null);
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUiThread("消息发送失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Refreshes right away so the new message appears before its send result comes back.
        messageList.refresh();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Any incoming message refreshes the whole list, whichever conversation it belongs to.
        refreshOnUiThread(null);
    }

    /** 从聊天SDK的线程回到界面刷新列表，有msg时提示 */
    private void refreshOnUiThread(final String msg) {
        // getActivity is null once the fragment is detached, and the refresh is then skipped.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageList.refresh();
                    if (msg != null) {
                        ShopHelper.showMessage(activity, msg);
                    }
                }
            });
        }
    }

    @Override
    public int getCustomChatRowTypeCount() {
        // Two custom types: received goods messages and sent goods messages.
        return 2;
    }

    @Override
    public int getCustomChatRowType(EMMessage message) {
        // Messages without the goods attribute are type 0 and get no custom row.
        if (ShopHelper.isEmpty(message.getStringAttribute(EaseConstant.SEND_GOODS_KEY, ""))) {
            return 0;
        }
        // A received goods message is type 1 and a sent one is type 2.
        return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
    }

    @Override
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        // Only goods messages get an EaseChatRowGoodsInfo; for all others null is returned.
        if (getCustomChatRowType(message) == 0) {
            return null;
        }
        // The adapter is cast to EaseMessageAdapter because that is the type EaseChatRowGoodsInfo
        // takes.
        return new EaseChatRowGoodsInfo(getActivity(), message, position, (EaseMessageAdapter) adapter);
    }
}
