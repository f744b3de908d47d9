/*
 * Looks up the edit-field layout and the right-hand text view in a source view and assigns them to
 * the activity's fields. unbind nulls those fields and the stored target, and a second unbind call
 * throws.
 */
package com.selnolin.meitong.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.EditTextLinearLayout;

public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        // With no source view given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The
        // quoted field name appears in that error message.
        target.llEdittext = Utils.findRequiredViewAsType(source, R.id.ll_edittext, "field 'llEdittext'", EditTextLinearLayout.class);
        target.tvRighttext = Utils.findRequiredViewAsType(source, R.id.tv_righttext, "field 'tvRighttext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultActivity target = this.target;
        // A cleared target marks the bindings as already released, so repeating the call fails
        // fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llEdittext = null;
        target.tvRighttext = null;
    }
}
