/*
 * List adapter that binds each Displancement to the shared vehicle-model item layout, showing only
 * its name.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.Displancement;

public class CountAdapter extends CommonAdapter<Displancement> {

    /**
     * The data list is passed straight to the CommonAdapter constructor along with the row layout.
     */
    public CountAdapter(Context context,List<Displancement> mDatas){
        super(context,mDatas, R.layout.view_vehicle_model_list_item);

    }

    @Override
    public void convert(ViewHolder holder, Displancement displancement) {
        // Only the name is bound; no click handling is set here.
        holder.setText(R.id.text,displancement.getName());
    }



}
