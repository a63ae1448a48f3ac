/*
 * Inflates one layout without a parent and lets the caller fill it by view id, then the caller
 * adds getCustomView to a container itself. Each getView lookup is cached in a SparseArray, so
 * repeated setters for the same id search the view tree only once. The color setters resolve
 * resource ids through the context, and setImage loads remote pictures through the shared image
 * loader.
 */
package net.selrozo.b2b2c.android.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.SystemHelper;

/**
 * 把一个布局inflate出来，设好内容后由调用者addView。颜色参数是资源id（R.color.x）。
 */
public class AddViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final Context mContext;
    private final View mCustomView;

    public AddViewHolder(Context context, int layoutId) {
        mContext = context;
        // Inflated with a null parent, so the root's layout_ attributes from XML are ignored and
        // the caller must supply layout parameters when adding it.
        mCustomView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getCustomView() {
        return mCustomView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null result is stored but still reads as missing, so an id absent from the layout is
        // searched again on each call.
        if (view == null) {
            view = mCustomView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public String getText(int viewId) {
        TextView view = getView(viewId);
        return view.getText().toString();
    }

    /** 网络图片 */
    public void setImage(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view, SystemHelper.getDisplayImageOptions(),
                new AnimateFirstDisplayListener());
    }

    public void setImageResource(int viewId, int drawableRes) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableRes);
    }

    /** colorRes为颜色资源id */
    public void setTextColor(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // The color is resolved through the context's resources each time the setter runs.
        view.setTextColor(mContext.getResources().getColor(colorRes));
    }

    /** colorRes为颜色资源id */
    public void setLinearLayoutBackgroundColor(int viewId, int colorRes) {
        getView(viewId).setBackgroundColor(mContext.getResources().getColor(colorRes));
    }

    public void setVisible(int viewId, boolean visible) {
        // false uses GONE, so the hidden view takes no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
