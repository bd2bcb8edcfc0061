/*
 * Hosts the third-party prospect content layout 11 in a FrameLayout. Each constructor chains to
 * the three-argument one, whose initLayout checks that the context implements ItemCallback, saves
 * it as the listener, and then inflates the layout.
 */
package com.ralleto.qhd.workspace.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralleto.qhd.R;
import com.ralleto.qhd.listener.ItemCallback;

public class ThirdPartyProspectContentView11 extends FrameLayout {
    public ThirdPartyProspectContentView11(@NonNull Context context) {
        this(context, null);
    }

    ItemCallback listener;

    private void initLayout(Context context) {
        // The guard comes first, so a context that does not implement ItemCallback throws a
        // RuntimeException while the view is being built, and no children are attached.
        if (!(context instanceof ItemCallback)) {
            throw new RuntimeException("activity must implement OnDynamicItemClickListener");
        }
        listener = (ItemCallback) context;

        LayoutInflater.from(context).inflate(R.layout.layout_third_party_prospect_content_view11, this);

    }

    public ThirdPartyProspectContentView11(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPartyProspectContentView11(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
}
