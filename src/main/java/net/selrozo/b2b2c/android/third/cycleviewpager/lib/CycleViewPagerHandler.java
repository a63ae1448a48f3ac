/*
 * Handler subclass that keeps the Context given to its constructor and handles no messages.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context;
    public CycleViewPagerHandler(Context context){
        this.context=context;
    }

}
