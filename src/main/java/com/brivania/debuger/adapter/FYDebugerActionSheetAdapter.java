/*
 * Backs a grid from a list of registered modules, inflating the layout id given to the constructor
 * and reusing recycled views. Each call rewrites both buttons of the view for its position, and
 * the position also serves as the item id.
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
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.List;

/**
 * The panel's grid items: the shown name on the first button and the module key, when there is
 * one, on the second.
 */
public class FYDebugerActionSheetAdapter extends BaseAdapter {
    private final Context context;
    private final List<FYDRegistModuleInfo> data;
    private final int itemLayoutId;

    public FYDebugerActionSheetAdapter(Context context, List<FYDRegistModuleInfo> data, int itemLayoutId) {
        this.context = context;
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid instead of failing.
        return data == null ? 0 : data.size();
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
        // A recycled view keeps whatever its previous row set, which is why both texts and the
        // second button's visibility are set on every call.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        FYDRegistModuleInfo info = data.get(position);
        ((Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title"))).setText(FYStringUtils.clearNull(info.getModuleName()));
        Button title2 = (Button) view.findViewById(FYResUtils.getId("fyde_action_sheet_item_title2"));
        title2.setText(FYStringUtils.clearNull(info.getModule()));
        // A module whose key is null or empty hides the second button, so its row shows only the
        // name.
        title2.setVisibility(FYStringUtils.isEmpty(info.getModule()) ? View.GONE : View.VISIBLE);
        return view;
    }
}
