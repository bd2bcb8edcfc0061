/*
 * Builds an AlertDialog from dialog_create_team whose clickable rows all report to the hosting
 * context. It exposes setters that fill its province, city, county, village and last text fields,
 * plus a getter for the keyword field. The constructor requires the context to implement
 * View.OnClickListener and wires that listener onto every child of the layout's first child and of
 * layout_1, layout_2 and layout_4. Callers construct it, then call show, can update the fields or
 * read the keyword while it is open, and finally call dismiss.
 */
package com.ralleto.qhd.team;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;

public class CreateTeamDialog {
    Context context;
    AlertDialog dialog;

    private TextView provinceView;
    private  TextView cityView;
    private  TextView countyView;
    private TextView villageView;
    private TextView lastView;
    private TextView keywordView;

    public CreateTeamDialog(Context context) {
        this.context = context;
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_create_team, null);
        // The hosting context handles clicks on every child of the dialog rows
        View.OnClickListener listener = (View.OnClickListener) context;
        ViewGroup container = (ViewGroup) view.getChildAt(0);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(listener);
        }
        ViewGroup layout = container.findViewById(R.id.layout_1);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(listener);
        }
        layout = container.findViewById(R.id.layout_2);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(listener);
        }
        layout = container.findViewById(R.id.layout_4);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnClickListener(listener);
        }
        provinceView = container.findViewById(R.id.tv_province);
        cityView = container.findViewById(R.id.tv_city);
        countyView = container.findViewById(R.id.tv_county);
        villageView = container.findViewById(R.id.tv_village);
        lastView = container.findViewById(R.id.tv_last);
        keywordView = container.findViewById(R.id.edt_keyword);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();

    }

    /**
     * Converts dp to pixels using the display density, adding 0.5 before truncation to round to
     * nearest; for example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    public int dpToPx(int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public void dismiss() {
        // Checking isShowing lets dismiss be called whether or not the dialog is open.
        if (dialog != null  && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String getKeyword() {
        // Returns the empty string when the layout has no edt_keyword view.
        if (keywordView != null) {
            return keywordView.getText().toString();
        }
        return "";
    }

    public void setCity(String city) {
        if (cityView != null) {
            cityView.setText(city);
        }
    }

    public void setCounty(String county) {
        if (countyView != null) {
            countyView.setText(county);
        }
    }

    public void setLast(String last) {
        if (lastView != null) {
            lastView.setText(last);
        }
    }

    public void setProvince(String province) {
        if (provinceView != null) {
            provinceView.setText(province);
        }
    }

    public void setVillage(String village) {
        if (villageView != null)
        villageView.setText(village);
    }

    public void show() {
        dialog.show();
        dialog.getWindow().setDimAmount(0.7f);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
