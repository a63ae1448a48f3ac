/*
 * Row holder for CommonAdapter. get either reuses the holder stored as the tag of a recycled row
 * view or inflates a new row and tags it, and in both cases records the row's current position.
 * Child views are found by id once and cached. The setters then write text, visibility, colors,
 * remote images or click listeners onto them.
 */
package net.selrozo.b2b2c.android.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.SystemHelper;

/**
 * CommonAdapter的行：缓存行里的控件。颜色参数是资源id（R.color.x）。
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;
    /**
     * Updated on every reuse, so it holds the position last bound, not the one the row was created
     * for.
     */
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mContext = context;
        mPosition = position;
        // Inflated against the parent without attaching, so the row keeps its XML layout
        // parameters and the list attaches it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get find it again when the list hands this
        // view back.
        mConvertView.setTag(this);
    }

    /** 复用convertView，没有时新建 */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view whose tag is not a ViewHolder is not reused; a new row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The position must be refreshed because the same holder now serves a different row.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** colorRes为颜色资源id */
    public void setTextColor(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(mContext.getResources().getColor(colorRes));
    }

    /** 网络图片 */
    public void setImage(int viewId, String url) {
        ImageView view = getView(viewId);
        // The picture loads through the shared ImageLoader with the app-wide display options.
        ImageLoader.getInstance().displayImage(url, view, SystemHelper.getDisplayImageOptions(),
                new AnimateFirstDisplayListener());
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
