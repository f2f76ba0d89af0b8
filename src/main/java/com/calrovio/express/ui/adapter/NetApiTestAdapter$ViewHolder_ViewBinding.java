/*
 * Binds the three TextView fields of NetApiTestAdapter's ViewHolder to their views and clears them
 * again on unbind.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovio.express.R;

public class NetApiTestAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NetApiTestAdapter.ViewHolder target;

    @UiThread
    public NetApiTestAdapter$ViewHolder_ViewBinding(NetApiTestAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the view id is missing or the view is not a TextView.
        target.apiReqTv = Utils.findRequiredViewAsType(source, R.id.apiReqTv, "field 'apiReqTv'", TextView.class);
        target.apiRespTv = Utils.findRequiredViewAsType(source, R.id.apiRespTv, "field 'apiRespTv'", TextView.class);
        target.apiUrl = Utils.findRequiredViewAsType(source, R.id.api_url, "field 'apiUrl'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetApiTestAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.apiReqTv = null;
        target.apiRespTv = null;
        target.apiUrl = null;
    }
}
