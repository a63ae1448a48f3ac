/*
 * Binds a list of customer-service chat messages to a ListView, using one of eight row layouts per
 * message. The layout depends on which side sent the message and whether it holds text, an image,
 * a voice clip or a goods card. getItemViewType maps each message to a type code; getView either
 * inflates that type's layout into a new view holder or reuses the holder tagged on a recycled
 * row, then calls the matching show method to fill it. All show methods share one image loader,
 * its display options and the first-display listener, and each decides whether to show a time
 * header by comparing the message's add_time with the previous item in the list. Taps on image,
 * voice and goods rows open a full-size picture screen, start voice playback, or open the goods
 * detail screen.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.KeFuDetails;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;
import net.selrozo.b2b2c.android.ui.voice.PlayerVoiceHelper;
import net.selrozo.b2b2c.android.ui.voice.ShowBigImgActivity;

/**
 * 功能描述：在线客服 聊天内容适配器
 */
public class MsgHistoryAdapter extends BaseAdapter {

    /**
     * Used to obtain the layout inflater in the constructor and, inside row click listeners, to
     * build intents and start activities.
     */
    private Context context;
    /**
     * Created once in the constructor from the context's inflater service and reused for every row
     * inflated in getView.
     */
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list object itself, not a copy, so later changes the caller
     * makes to that list are what getCount, getItem and getView read.
     */
    private List<KeFuDetails> myList;

    /**
     * Singleton loader shared by all rows; every displayImage call below passes the same options
     * and listener, whether it loads an avatar, a chat picture or a product image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One display configuration, taken from SystemHelper once per adapter and applied to every
     * image this adapter loads.
     */
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Row type codes returned by getItemViewType. Codes 1 to 4 are for messages whose f_identity
     * is not "1" and use the received layouts. Codes 5 to 8 are for messages whose f_identity is
     * "1" and use the sent layouts. On each side the order is text, image, audio, goods, matching
     * t_msg_type "1" to "4".
     */
    public static final int VALUE_LEFT_TEXT = 1;
    public static final int VALUE_LEFT_IMAGE = 2;
    public static final int VALUE_LEFT_AUDIO = 3;
    public static final int VALUE_LEFT_GOODS = 4;
    public static final int VALUE_RIGHT_TEXT = 5;
    public static final int VALUE_RIGHT_IMAGE = 6;
    public static final int VALUE_RIGHT_AUDIO = 7;
    public static final int VALUE_RIGHT_GOODS = 8;

    public MsgHistoryAdapter(Context context, List<KeFuDetails> list) {
        this.myList = list;
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count is the current size of the shared list; a null list passed to the constructor
        // would make this throw NullPointerException.
        return myList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return myList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position itself serves as the id, so ids are not stable when messages are inserted
        // or removed ahead of a row.
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 up to one less than this count.
        // The codes used are 1 to 8, so a count of 9 covers them; 0 is never returned because
        // getItemViewType replaces it with a text type.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // The message for this row, passed to whichever show method the type selects.
        final KeFuDetails keFuDetails = myList.get(position);
        // The type picks both the layout to inflate and the holder class to cast the recycled tag
        // to, so it must be computed the same way here as when the row was first built.
        int type = getItemViewType(position);
        // With no recycled row, the layout for this type is inflated with no parent. Each child
        // view is looked up once into a new holder, the message is bound, and the holder is stored
        // as the view's tag so later reuse can skip findViewById.
        if (convertView == null) {
            switch (type) {
                case VALUE_LEFT_TEXT:
                    final ViewHolderLeftText viewHolderLeftText = new ViewHolderLeftText();
                    // Inflating with a null parent means the root's layout parameters from the XML
                    // are not applied against the list; the row falls back to the list's default
                    // ones.
                    convertView = mInflater.inflate(
                            R.layout.im_row_received_message, null);
                    viewHolderLeftText.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderLeftText.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    viewHolderLeftText.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderLeftText.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    // Binding happens before setTag, but both act on the same holder, so the order
                    // between them does not change the result.
                    showLeftTextView(viewHolderLeftText, position, keFuDetails);
                    convertView.setTag(viewHolderLeftText);
                    break;
                case VALUE_LEFT_IMAGE:
                    final ViewHolderLeftImg viewHolderLeftImg = new ViewHolderLeftImg();
                    convertView = mInflater.inflate(
                            R.layout.im_row_received_picture, null);
                    viewHolderLeftImg.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderLeftImg.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderLeftImg.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderLeftImg.image = (ImageView) convertView.findViewById(R.id.image);
                    showLeftImgView(viewHolderLeftImg, position, keFuDetails);
                    convertView.setTag(viewHolderLeftImg);
                    break;
                case VALUE_LEFT_AUDIO:
                    final ViewHolderLeftAudio viewHolderLeftAudio = new ViewHolderLeftAudio();
                    convertView = mInflater.inflate(
                            R.layout.im_row_received_voice, null);
                    viewHolderLeftAudio.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderLeftAudio.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderLeftAudio.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderLeftAudio.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
                    viewHolderLeftAudio.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
                    showLeftAudioView(viewHolderLeftAudio, position, keFuDetails);
                    convertView.setTag(viewHolderLeftAudio);
                    break;
                case VALUE_LEFT_GOODS:
                    final ViewHolderLeftGoods viewHolderLeftGoods = new ViewHolderLeftGoods();
                    convertView = mInflater.inflate(
                            R.layout.im_view_message_product_other, null);
                    viewHolderLeftGoods.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderLeftGoods.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderLeftGoods.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderLeftGoods.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
                    viewHolderLeftGoods.content = (RelativeLayout) convertView.findViewById(R.id.content);
                    viewHolderLeftGoods.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolderLeftGoods.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
                    viewHolderLeftGoods.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    viewHolderLeftGoods.tv_express_fee = (TextView) convertView.findViewById(R.id.tv_express_fee);
                    showLeftGoodsView(viewHolderLeftGoods, position, keFuDetails);
                    convertView.setTag(viewHolderLeftGoods);
                    break;
                case VALUE_RIGHT_TEXT:
                    final ViewHolderRightText viewHolderRightText = new ViewHolderRightText();
                    convertView = mInflater.inflate(
                            R.layout.voice_row_sent_message, null);
                    viewHolderRightText.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderRightText.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderRightText.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderRightText.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
                    viewHolderRightText.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    showRightTextView(viewHolderRightText, position, keFuDetails);
                    convertView.setTag(viewHolderRightText);
                    break;
                case VALUE_RIGHT_IMAGE:
                    final ViewHolderRightImg viewHolderRightImg = new ViewHolderRightImg();
                    convertView = mInflater.inflate(
                            R.layout.voice_row_sent_picture, null);
                    viewHolderRightImg.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderRightImg.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderRightImg.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderRightImg.image = (ImageView) convertView.findViewById(R.id.image);
                    viewHolderRightImg.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
                    showRightImgView(viewHolderRightImg, position, keFuDetails);
                    convertView.setTag(viewHolderRightImg);
                    break;
                case VALUE_RIGHT_AUDIO:
                    final ViewHolderRightAudio viewHolderRightAudio = new ViewHolderRightAudio();
                    convertView = mInflater.inflate(
                            R.layout.voice_row_sent_voice, null);
                    viewHolderRightAudio.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderRightAudio.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
                    viewHolderRightAudio.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderRightAudio.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderRightAudio.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
                    showRightAudioView(viewHolderRightAudio, position, keFuDetails);
                    convertView.setTag(viewHolderRightAudio);
                    break;
                case VALUE_RIGHT_GOODS:
                    final ViewHolderRightGoods viewHolderRightGoods = new ViewHolderRightGoods();
                    convertView = mInflater.inflate(
                            R.layout.im_view_message_product_self, null);
                    viewHolderRightGoods.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    viewHolderRightGoods.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    viewHolderRightGoods.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                    viewHolderRightGoods.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
                    viewHolderRightGoods.content = (RelativeLayout) convertView.findViewById(R.id.content);
                    viewHolderRightGoods.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolderRightGoods.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
                    viewHolderRightGoods.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    viewHolderRightGoods.tv_express_fee = (TextView) convertView.findViewById(R.id.tv_express_fee);
                    showRightGoodsView(viewHolderRightGoods, position, keFuDetails);
                    convertView.setTag(viewHolderRightGoods);
                    break;
            }
        } else {
            // ListView only hands back a recycled row that was built for the same view type, so
            // the tag holds the holder class created for this type and the cast matches. The show
            // method then rebinds that holder to this position's message.
            switch (type) {
                case VALUE_LEFT_TEXT:
                    ViewHolderLeftText viewHolderLeftText = (ViewHolderLeftText) convertView.getTag();
                    showLeftTextView(viewHolderLeftText, position, keFuDetails);
                    break;
                case VALUE_LEFT_IMAGE:
                    ViewHolderLeftImg viewHolderLeftImg = (ViewHolderLeftImg) convertView.getTag();
                    showLeftImgView(viewHolderLeftImg, position, keFuDetails);
                    break;
                case VALUE_LEFT_AUDIO:
                    ViewHolderLeftAudio viewHolderLeftAudio = (ViewHolderLeftAudio) convertView.getTag();
                    showLeftAudioView(viewHolderLeftAudio, position, keFuDetails);
                    break;
                case VALUE_LEFT_GOODS:
                    ViewHolderLeftGoods viewHolderLeftGoods = (ViewHolderLeftGoods) convertView.getTag();
                    showLeftGoodsView(viewHolderLeftGoods, position, keFuDetails);
                    break;
                case VALUE_RIGHT_TEXT:
                    ViewHolderRightText viewHolderRightText = (ViewHolderRightText) convertView.getTag();
                    showRightTextView(viewHolderRightText, position, keFuDetails);
                    break;
                case VALUE_RIGHT_IMAGE:
                    ViewHolderRightImg viewHolderRightImg = (ViewHolderRightImg) convertView.getTag();
                    showRightImgView(viewHolderRightImg, position, keFuDetails);
                    break;
                case VALUE_RIGHT_AUDIO:
                    ViewHolderRightAudio viewHolderRightAudio = (ViewHolderRightAudio) convertView.getTag();
                    showRightAudioView(viewHolderRightAudio, position, keFuDetails);
                    break;
                case VALUE_RIGHT_GOODS:
                    ViewHolderRightGoods viewHolderRightGoods = (ViewHolderRightGoods) convertView.getTag();
                    showRightGoodsView(viewHolderRightGoods, position, keFuDetails);
                    break;
            }

        }
        // A recycled row is returned as the same object it came in as, now showing this position's
        // content.
        return convertView;
    }

    /**
     * Fills a received text row: the trimmed message text, the sender name, the sender avatar
     * through the image loader, then the time header. The header is shown on the first row, or
     * when this message's add_time exceeds the previous list item's add_time by more than 60. For
     * example, a previous value of 1000 and a current value of 1061 give 61, so the header is
     * shown; a current value of 1060 gives 60, so it is hidden.
     */
    private void showLeftTextView(ViewHolderLeftText viewHolderLeftText, int position, KeFuDetails keFuDetails) {
        // trim drops leading and trailing whitespace from the text; a null t_msg would throw
        // NullPointerException here.
        viewHolderLeftText.tv_chatcontent.setText(keFuDetails.t_msg.trim());
        viewHolderLeftText.tv_userid.setVisibility(View.VISIBLE);
        viewHolderLeftText.tv_userid.setText(keFuDetails.f_name);
        imageLoader.displayImage(keFuDetails.f_avatar, viewHolderLeftText.iv_userhead, options, animateFirstListener);
        if (position == 0) {
            viewHolderLeftText.timestamp.setVisibility(View.VISIBLE);
            // A non-numeric add_time makes Long.parseLong throw NumberFormatException, which would
            // abort the whole getView call; the previous item's add_time is parsed the same way.
            viewHolderLeftText.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftText.timestamp));
        } else if ((Long.parseLong(keFuDetails.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderLeftText.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftText.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftText.timestamp));
        } else {
            // GONE rather than INVISIBLE, so the header takes no space. This branch is also needed
            // because a recycled row may still have the header shown from the message it held
            // before.
            viewHolderLeftText.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a received picture row. The message text is used as the picture address for the image
     * loader, and tapping the picture opens ShowBigImgActivity with the trimmed address under the
     * "bigImg" extra. It then sets the sender name, avatar and time header using the same
     * more-than-60 rule as showLeftTextView.
     */
    private void showLeftImgView(ViewHolderLeftImg viewHolderLeftImg, int position, final KeFuDetails keFuDetails) {
        imageLoader.displayImage(keFuDetails.t_msg, viewHolderLeftImg.image, options, animateFirstListener);
        // A new listener is set on every bind, replacing the one left by any earlier message on a
        // recycled row, so a tap always opens the picture of the message now shown.
        viewHolderLeftImg.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImgActivity.class);
                intent.putExtra("bigImg", keFuDetails.t_msg.trim());
                context.startActivity(intent);
            }
        });
        viewHolderLeftImg.tv_userid.setVisibility(View.VISIBLE);
        viewHolderLeftImg.tv_userid.setText(keFuDetails.f_name);
        imageLoader.displayImage(keFuDetails.f_avatar, viewHolderLeftImg.iv_userhead, options, animateFirstListener);
        if (position == 0) {
            viewHolderLeftImg.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftImg.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftImg.timestamp));
        } else if ((Long.parseLong(keFuDetails.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderLeftImg.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftImg.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftImg.timestamp));
        } else {
            viewHolderLeftImg.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a received voice row. Tapping the bubble sets voice_from_icon on iv_voice, reads it
     * back as an AnimationDrawable, and passes that animation with the trimmed message text, used
     * as the voice address, to PlayVoice. Name, avatar and time header follow the same rules as
     * showLeftTextView.
     */
    private void showLeftAudioView(final ViewHolderLeftAudio viewHolderLeftAudio, int position, final KeFuDetails keFuDetails) {
        viewHolderLeftAudio.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the resource before reading the drawable makes getDrawable return this
                // animation rather than whatever image the view held before. The resource must be
                // an animation drawable, or the cast on the next line throws ClassCastException.
                viewHolderLeftAudio.iv_voice.setImageResource(R.drawable.voice_from_icon);
                AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolderLeftAudio.iv_voice.getDrawable();
                PlayVoice(keFuDetails.t_msg.trim(), voiceAnimation);
            }
        });
        viewHolderLeftAudio.tv_userid.setVisibility(View.VISIBLE);
        viewHolderLeftAudio.tv_userid.setText(keFuDetails.f_name);
        imageLoader.displayImage(keFuDetails.f_avatar, viewHolderLeftAudio.iv_userhead, options, animateFirstListener);
        if (position == 0) {
            viewHolderLeftAudio.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftAudio.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftAudio.timestamp));
        } else if ((Long.parseLong(keFuDetails.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderLeftAudio.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftAudio.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftAudio.timestamp));
        } else {
            viewHolderLeftAudio.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a received goods card from goods_info: name, product image, price and freight, plus
     * the sender avatar and name. goods_info must be non-null for goods messages, or the first
     * access throws NullPointerException. Tapping the card opens GoodsDetailsActivity with t_msg
     * under the "goods_id" extra, so for this message type t_msg carries the goods id rather than
     * display text.
     */
    private void showLeftGoodsView(ViewHolderLeftGoods viewHolderLeftGoods, int position, final KeFuDetails keFuDetails) {
        imageLoader.displayImage(keFuDetails.f_avatar, viewHolderLeftGoods.iv_userhead, options, animateFirstListener);
        viewHolderLeftGoods.tv_userid.setText(keFuDetails.f_name);
        viewHolderLeftGoods.tv_userid.setVisibility(View.VISIBLE);
        viewHolderLeftGoods.tv_name.setText(keFuDetails.goods_info.goods_name);
        imageLoader.displayImage(keFuDetails.goods_info.goods_image, viewHolderLeftGoods.iv_product, options, animateFirstListener);
        viewHolderLeftGoods.tv_price.setText(keFuDetails.goods_info.goods_price);
        viewHolderLeftGoods.tv_express_fee.setText(keFuDetails.goods_info.goods_freight);
        // Hidden first; the position check at the end of the method sets the final visibility.
        viewHolderLeftGoods.timestamp.setVisibility(View.GONE);
        viewHolderLeftGoods.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", keFuDetails.t_msg);
                context.startActivity(intent);
            }
        });
        // Same rule as showLeftTextView: the first row, or a gap of more than 60 from the previous
        // item's add_time, shows the header.
        if (position == 0) {
            viewHolderLeftGoods.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftGoods.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftGoods.timestamp));
        } else if ((Long.parseLong(keFuDetails.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderLeftGoods.timestamp.setVisibility(View.VISIBLE);
            viewHolderLeftGoods.timestamp.setText(DateUtil.getTime(Long.parseLong(keFuDetails.add_time), viewHolderLeftGoods.timestamp));
        } else {
            viewHolderLeftGoods.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * 播放语音
     *
     * @param url            语音路径
     * @param voiceAnimation 语音动画
     */
    private void PlayVoice(final String url, final AnimationDrawable voiceAnimation) {
        // A new helper is built for every tap, bound to the tapped row's animation, and playback
        // of url is handed to its playUrl method. Nothing here keeps a reference to the helper
        // after the call.
        PlayerVoiceHelper player = new PlayerVoiceHelper(voiceAnimation);
        player.playUrl(url);
    }

    /**
     * Fills a sent text row in the same way as showLeftTextView; voiceChatContent is the
     * KeFuDetails message for this position. The time header uses the same more-than-60 comparison
     * against the previous list item.
     */
    private void showRightTextView(ViewHolderRightText viewHolderRightText, int position, KeFuDetails voiceChatContent) {
        viewHolderRightText.tv_chatcontent.setText(voiceChatContent.t_msg.trim());
        viewHolderRightText.tv_userid.setVisibility(View.VISIBLE);
        viewHolderRightText.tv_userid.setText(voiceChatContent.f_name);
        imageLoader.displayImage(voiceChatContent.f_avatar, viewHolderRightText.iv_userhead, options, animateFirstListener);
        if (position == 0) {
            viewHolderRightText.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightText.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightText.timestamp));
        } else if ((Long.parseLong(voiceChatContent.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderRightText.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightText.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightText.timestamp));
        } else {
            viewHolderRightText.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a sent picture row. Here the trimmed message text is both the address loaded into the
     * picture and the "bigImg" extra passed to ShowBigImgActivity on tap. Name, avatar and time
     * header are set as in the other show methods.
     */
    private void showRightImgView(ViewHolderRightImg viewHolderRightImg, int position, final KeFuDetails voiceChatContent) {
        imageLoader.displayImage(voiceChatContent.t_msg.trim(), viewHolderRightImg.image, options, animateFirstListener);
        viewHolderRightImg.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImgActivity.class);
                intent.putExtra("bigImg", voiceChatContent.t_msg.trim());
                context.startActivity(intent);
            }
        });
        viewHolderRightImg.tv_userid.setVisibility(View.VISIBLE);
        viewHolderRightImg.tv_userid.setText(voiceChatContent.f_name);
        imageLoader.displayImage(voiceChatContent.f_avatar, viewHolderRightImg.iv_userhead, options, animateFirstListener);
        if (position == 0) {
            viewHolderRightImg.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightImg.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightImg.timestamp));
        } else if ((Long.parseLong(voiceChatContent.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderRightImg.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightImg.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightImg.timestamp));
        } else {
            viewHolderRightImg.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a sent voice row like showLeftAudioView, but the bubble tap loads voice_to_icon. That
     * resource must likewise be an animation drawable for the cast to succeed before PlayVoice
     * starts it with the trimmed message text as the voice address.
     */
    private void showRightAudioView(final ViewHolderRightAudio viewHolderRightAudio, int position, final KeFuDetails voiceChatContent) {
        viewHolderRightAudio.bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolderRightAudio.iv_voice.setImageResource(R.drawable.voice_to_icon);
                AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolderRightAudio.iv_voice.getDrawable();
                PlayVoice(voiceChatContent.t_msg.trim(), voiceAnimation);
            }
        });
        viewHolderRightAudio.tv_userid.setVisibility(View.VISIBLE);
        viewHolderRightAudio.tv_userid.setText(voiceChatContent.f_name);
        imageLoader.displayImage(voiceChatContent.f_avatar, viewHolderRightAudio.iv_userhead, options, animateFirstListener);
        if (position == 0) {
            viewHolderRightAudio.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightAudio.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightAudio.timestamp));
        } else if ((Long.parseLong(voiceChatContent.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderRightAudio.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightAudio.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightAudio.timestamp));
        } else {
            viewHolderRightAudio.timestamp.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a sent goods card like showLeftGoodsView: goods_info supplies name, image, price and
     * freight, and a tap on content opens GoodsDetailsActivity with t_msg as "goods_id". The time
     * header is set only by the position check at the end.
     */
    private void showRightGoodsView(ViewHolderRightGoods viewHolderRightGoods, int position, final KeFuDetails voiceChatContent) {
        imageLoader.displayImage(voiceChatContent.f_avatar, viewHolderRightGoods.iv_userhead, options, animateFirstListener);
        viewHolderRightGoods.tv_userid.setText(voiceChatContent.f_name);
        viewHolderRightGoods.tv_userid.setVisibility(View.VISIBLE);
        viewHolderRightGoods.tv_name.setText(voiceChatContent.goods_info.goods_name);
        imageLoader.displayImage(voiceChatContent.goods_info.goods_image, viewHolderRightGoods.iv_product, options, animateFirstListener);
        viewHolderRightGoods.tv_price.setText(voiceChatContent.goods_info.goods_price);
        viewHolderRightGoods.tv_express_fee.setText(voiceChatContent.goods_info.goods_freight);
        viewHolderRightGoods.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goods_id", voiceChatContent.t_msg);
                context.startActivity(intent);
            }
        });
        // Same header rule: visible on the first row or after a gap of more than 60 from the
        // previous item, otherwise GONE.
        if (position == 0) {
            viewHolderRightGoods.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightGoods.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightGoods.timestamp));
        } else if ((Long.parseLong(voiceChatContent.add_time) - Long.parseLong(myList.get(position - 1).add_time)) > 60) {
            viewHolderRightGoods.timestamp.setVisibility(View.VISIBLE);
            viewHolderRightGoods.timestamp.setText(DateUtil.getTime(Long.parseLong(voiceChatContent.add_time), viewHolderRightGoods.timestamp));
        } else {
            viewHolderRightGoods.timestamp.setVisibility(View.GONE);
        }

    }

    /**
     * Row holder for received text. Each holder class keeps the child views getView looked up for
     * its layout, so a rebind reads these fields instead of searching the view tree again.
     */
    class ViewHolderLeftText {
        private TextView timestamp, tv_chatcontent, tv_userid;
        private ImageView iv_userhead;
    }

    class ViewHolderLeftImg {
        private TextView timestamp, tv_userid;
        private ImageView iv_userhead, image;
    }

    /**
     * bubble receives the tap that starts playback, and iv_voice hosts the animation handed to the
     * voice helper.
     */
    class ViewHolderLeftAudio {
        private TextView timestamp, tv_userid;
        private ImageView iv_userhead, iv_voice;
        private RelativeLayout bubble;
    }

    /**
     * content receives the tap that opens goods details; iv_product, tv_name, tv_price and
     * tv_express_fee show goods_info fields.
     */
    class ViewHolderLeftGoods {
        private TextView timestamp, tv_userid, tv_name, tv_price, tv_express_fee;
        private ImageView iv_userhead, iv_product;
        private RelativeLayout bubble, content;
    }

    class ViewHolderRightText {
        private TextView timestamp, tv_chatcontent, tv_userid;
        private ImageView iv_userhead;
        private RelativeLayout bubble;
    }

    class ViewHolderRightImg {
        private TextView timestamp, tv_userid;
        private ImageView iv_userhead, image;
        private RelativeLayout bubble;
    }

    /**
     * Same views as the received voice holder, filled from the sent voice layout.
     */
    class ViewHolderRightAudio {
        private TextView timestamp, tv_userid;
        private ImageView iv_voice, iv_userhead;
        private RelativeLayout bubble;
    }

    /**
     * Same views as the received goods holder, filled from the sent goods layout.
     */
    class ViewHolderRightGoods {
        private TextView timestamp, tv_userid, tv_name, tv_price, tv_express_fee;
        private ImageView iv_userhead, iv_product;
        private RelativeLayout bubble, content;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 means no match yet; it is replaced further down, so 0 is never returned.
        int type = 0;
        final KeFuDetails keFuDetails = myList.get(position);
        // f_identity "1" selects the sent layouts (codes 5 to 8) and any other value selects the
        // received layouts. f_identity and t_msg_type must be non-null, because equals is called
        // on them and a null value throws NullPointerException.
        if (keFuDetails.f_identity.equals("1")) {
            // 右边
            if (keFuDetails.t_msg_type.equals("1")) {
                type = VALUE_RIGHT_TEXT;
            } else if (keFuDetails.t_msg_type.equals("2")) {
                type = VALUE_RIGHT_IMAGE;
            } else if (keFuDetails.t_msg_type.equals("3")) {
                type = VALUE_RIGHT_AUDIO;
            } else if (keFuDetails.t_msg_type.equals("4")) {
                type = VALUE_RIGHT_GOODS;
            }
        } else {
            // 左边
            if (keFuDetails.t_msg_type.equals("1")) {
                type = VALUE_LEFT_TEXT;
            } else if (keFuDetails.t_msg_type.equals("2")) {
                type = VALUE_LEFT_IMAGE;
            } else if (keFuDetails.t_msg_type.equals("3")) {
                type = VALUE_LEFT_AUDIO;
            } else if (keFuDetails.t_msg_type.equals("4")) {
                type = VALUE_LEFT_GOODS;
            }
        }
        // Unrecognised message types fall back to a text row on the same side. For example,
        // f_identity "2" with t_msg_type "9" leaves type at 0, which becomes VALUE_LEFT_TEXT, 1;
        // with f_identity "1" it would become VALUE_RIGHT_TEXT, 5.
        if (type == 0) {// 未知类型按文字显示
            type = keFuDetails.f_identity.equals("1") ? VALUE_RIGHT_TEXT : VALUE_LEFT_TEXT;
        }
        return type;
    }
}
