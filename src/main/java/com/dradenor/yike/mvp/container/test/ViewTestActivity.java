/*
 * A test screen that registers six views from the layout in a sorted map keyed 1 to 6, then adds
 * buttons that toggle each view's visibility, raise one view to the front, or raise all six in
 * ascending or descending key order. A log button prints, for each child of the parent frame, its
 * index and matching key. Every click handler and the log method share the map, so it is filled
 * before the button loops that iterate its keys.
 */
package com.dradenor.yike.mvp.container.test;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.container.util.ContainerLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * @filePath com.dradenor.yike.mvp.container.test.ViewTestActivity
 * @description 测试activity
 */
public class ViewTestActivity extends LiveBaseActivity {
    /**
     * A TreeMap keeps the keys sorted, so keySet yields 1 to 6 and descendingKeySet yields 6 to 1.
     * This sets both the button order and the stacking order used by the bulk buttons.
     */
    private TreeMap<Integer, View> viewsById = new TreeMap<>();
    
    private FrameLayout containerLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setTitleText("容器测试页");
        this.viewsById.put(1, findViewById(R.id.flagRectView1));
        this.viewsById.put(2, findViewById(R.id.flagRectView2));
        this.viewsById.put(3, findViewById(R.id.flagRectView3));
        this.viewsById.put(4, findViewById(R.id.flagRectView4));
        this.viewsById.put(5, findViewById(R.id.flagRectView5));
        this.viewsById.put(6, findViewById(R.id.flagRectView6));
        // The frame whose children logChildIndices walks.
        containerLayout = findViewById(R.id.parentView);
        // One button per key; each listener captures its own k.
        for (int k : this.viewsById.keySet()) {
            ContainerLog.addButton((LinearLayout)findViewById(R.id.action_container), "显隐"+k, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = getViewById(k);
                    // A visible view becomes GONE and takes no layout space; a GONE or INVISIBLE
                    // view becomes VISIBLE.
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        for (int k : this.viewsById.keySet()) {
            ContainerLog.addButton((LinearLayout)findViewById(R.id.action_container1), "移前"+k, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = getViewById(k);
                    if (view != null) {
                        // bringToFront moves the view to the end of its parent's child list, so it
                        // is drawn last and sits on top.
                        view.bringToFront();
                    }
                }
            });
        }
        ContainerLog.addButton((LinearLayout)findViewById(R.id.action_container2), "输出状态", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logChildIndices();
            }
        });
        ContainerLog.addButton((LinearLayout)findViewById(R.id.action_container2), "调整1-6", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising 6, 5, ..., 1 in turn leaves the children ending in the order 6, 5, 4, 3,
                // 2, 1, with view 1 drawn on top.
                for (int k : viewsById.descendingKeySet()) {
                    viewsById.get(k).bringToFront();
                }
            }
        });
        ContainerLog.addButton((LinearLayout)findViewById(R.id.action_container2), "调整6-1", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raising 1 to 6 in turn leaves the children ending in the order 1 to 6, with view
                // 6 on top.
                for (int k : viewsById.keySet()) {
                    viewsById.get(k).bringToFront();
                }
            }
        });
    }
    
    private void logChildIndices() {
        int childCount = containerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = containerLayout.getChildAt(i);
            // The key stays 0 when the child matches no entry, for example when it is a child that
            // was never put in the map.
            int id = 0;
            for (Map.Entry<Integer, View> entry : this.viewsById.entrySet()) {
                // Compares by reference, scanning all entries for each child.
                if (childAt == entry.getValue()) {
                    id = entry.getKey();
                    break;
                }
            }
            ContainerLog.logger.e("ViewTestActivity", "index = " + i + ", id = " + id);
        }
    }
    
    private View getViewById(int id) {
        return this.viewsById.get(id);
    }
}
