package com.brivania.debuger.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The debugger's list of methods and logs.
 */
public class XListView extends ListView {

    /**
     * Layouts need this two-argument constructor to inflate the view.
     */
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
