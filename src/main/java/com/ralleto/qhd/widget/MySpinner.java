/*
 * Labelled dropdown field made of a prefix, a star marker, a value and a suffix, where tapping the
 * value opens a SpinnerPopup filled with the list given to setData. A picked item is written into
 * the value view, the popup closes, and the pick is passed on to the hosting Context, which must
 * implement ItemClickListener.
 */
package com.ralleto.qhd.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.R;

import java.util.List;

public class MySpinner extends LinearLayout implements View.OnClickListener, ItemClickListener {
    private Context context;
    private TextView prefixView;
    private TextView starView;
    private TextView suffixView;
    private TextView valueView;
    private SpinnerPopup popup;
    private List<JSONObject> data;
    private ItemClickListener listener;

    public String getText(){
        return valueView.getText().toString();
    }

    public MySpinner(Context context) {
        this(context, null);
    }

    public MySpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySpinner(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // The constructor throws ClassCastException when the context does not implement
        // ItemClickListener.
        this.listener = (ItemClickListener)context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.myspinner_layout, this);

        prefixView = rootView.findViewById(R.id.myspinner_prefix);
        starView = rootView.findViewById(R.id.myspinner_star);
        suffixView = rootView.findViewById(R.id.myspinner_suffix);
        valueView = rootView.findViewById(R.id.myspinner_value);
        valueView.setOnClickListener(this);

        popup = new SpinnerPopup(this.context, this, 500, 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.myspinner_value){
            // Nothing opens until setData has supplied a non-empty list, and a tap while the popup
            // is showing does not close it here.
            if (data != null && data.size() > 0) {
                if (popup != null && !popup.isShowing()) {
                    popup.setData(data);
                    popup.toggle(valueView);
                }
            }
        }else{
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Back closes an open popup and consumes the key; otherwise the event goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (popup != null && popup.isShowing()){
                popup.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setData(List<JSONObject> data){
        // Held by reference, so later changes to the caller's list show on the next open.
        this.data = data;
    }

    @Override
    public void onItemClick(View v, Object item, int position) {
        // The popup must report a String item, or this cast throws.
        String value = (String)item;
        valueView.setText(value);
        if (popup != null && popup.isShowing())
            popup.dismiss();
        listener.onItemClick(v, item, position);
    }

    public void setHint(String hint){
        valueView.setHint(hint);
    }

    public void setText(String text){
        valueView.setText(text);
    }

    public void setSpMargins(int width, int margin){
        // Replaces the value view's layout params from the layout file; width and margin are in
        // pixels, and only the left margin is set.
        LinearLayout.LayoutParams spMargins = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        spMargins.setMargins(margin, 0, 0, 0);
        valueView.setLayoutParams(spMargins);
    }

    public void setPrefix(String prefix){
        prefixView.setText(prefix);
    }

    public void setSuffix(String suffix){
        suffixView.setText(suffix);
    }

    /**
     * Sets the popup's anchor, while onClick still passes valueView to toggle.
     */
    public void setHostView(View hostView){
        popup.setAnchorView(hostView);
    }

    public void setStarVisibility(int visibility){
        starView.setVisibility(visibility);
    }
}
