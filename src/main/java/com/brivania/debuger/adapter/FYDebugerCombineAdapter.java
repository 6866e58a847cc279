/*
 * Backs a list of methods and callbacks with rows from fy_debuger_item_layout, recycling views and
 * overwriting both button texts for each position; the position also serves as the item id.
 */
package com.brivania.debuger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.model.FYDMethodInfo;

import java.util.List;

/**
 * A module's methods and callbacks: the shown name on the first button, the method on the second.
 */
public class FYDebugerCombineAdapter extends BaseAdapter {
    private final Context context;
    private final List<FYDMethodInfo> data;

    public FYDebugerCombineAdapter(Context context, List<FYDMethodInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the fragment always passes one, empty when the module has no
        // methods.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(FYResUtils.getLayoutId("fy_debuger_item_layout"), parent, false);
        FYDMethodInfo info = data.get(position);
        ((Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"))).setText(FYStringUtils.clearNull(info.getMethodName()));
        ((Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title2"))).setText(FYStringUtils.clearNull(info.getMethod()));
        return view;
    }
}
