/*
 * Builds a hidden overlay inside a given FrameLayout that lists a playback's exercises and lets
 * the viewer jump to one. The constructor inflates and attaches the view through initViews, which
 * also wires the RecyclerView and the click handlers. showItems filters the entries into a list
 * shared with QuestionAdapter, updates the count text and shows the overlay. Tapping a row passes
 * its start time to the selection callback and hides the overlay. Tapping the footer fires the
 * dismiss callback, hides the overlay and then notifies the listener.
 */
package com.syronix.airclass.live.playback.question;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.base.PayListStatus;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.playback.base.PlaybackHost;
import com.syronix.airclass.live.playback.util.PlaybackStatistics;

import java.util.ArrayList;
import java.util.List;

public class QuestionPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout footerLayout;
    private Callback<Integer> selectionCallback;
    private PayListStatus dismissCallback;
    private FrameLayout parent;
    private RecyclerView recyclerView;
    private QuestionAdapter adapter;
    private View rootView;
    private Context context;
    private TextView titleText;
    private TextView summaryText;
    private PlaybackHost host;
    /**
     * Created once and handed to the adapter. showItems clears and refills this same object, so
     * the adapter sees the filtered entries without being given a new list.
     */
    private List<Videomap.ExerciseNewListItem> items;
    /**
     * True after showItems and false after hide; isShowing reports this flag, not the view's
     * visibility.
     */
    private boolean visible;
    private QuestionPanelListener listener;

    /**
     * Called only after a footer tap has already run the dismiss callback and hidden the panel.
     */
    public interface QuestionPanelListener {
        void onPanelAction();
    }

    public QuestionPanel(Context context, FrameLayout frameLayout, PlaybackHost playbackHost) {
        items = new ArrayList();
        visible = false;
        this.context = context;
        parent = frameLayout;
        host = playbackHost;
        // Runs last because the view setup reads context and parent, and setupRecycler reads host.
        initViews();
    }

    /**
     * The view is inflated without a parent and then added to the FrameLayout. It stays GONE
     * until showItems runs.
     */
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.question_panel, (ViewGroup) null);
        titleText = rootView.findViewById(R.id.title_txt);
        summaryText = rootView.findViewById(R.id.summary_txt);
        recyclerView = rootView.findViewById(R.id.recycleView);
        footerLayout = rootView.findViewById(R.id.footer_layout);
        // setupRecycler needs the recyclerView found above, and bindListeners needs footerLayout,
        // so both run after the lookups.
        setupRecycler();
        bindListeners();
        parent.addView(rootView);
        rootView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17838, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The empty listener makes the root clickable. Taps on blank parts of the panel are then
        // consumed instead of reaching views beneath it in the FrameLayout.
        rootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17843, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs the dismiss callback first, then hides, then notifies the listener.
                // setDismissCallback and setListener must have been called beforehand, because
                // neither field is null-checked here.
                dismissCallback.call();
                hide();
                listener.onPanelAction();
            }
        });
    }

    private void setupRecycler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter receives the items field itself, which is still empty at this point.
        adapter = new QuestionAdapter(context, items, host);
        adapter.setItemClickCallback(new Callback<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.baidu.homework.base.Callback
            public void callback(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 17845, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onItemSelected(num);
            }

            public void onItemSelected(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 17844, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Hides only after the selection callback has received the start time, so the
                // caller acts before the panel closes.
                selectionCallback.callback(num);
                hide();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setSelectionCallback(Callback<Integer> callback) {
        selectionCallback = callback;
    }

    public void setDismissCallback(PayListStatus payListStatus) {
        dismissCallback = payListStatus;
    }

    public void showItems(List<Videomap.ExerciseNewListItem> list) {
        // Does nothing if initViews did not build the view.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 17840, new Class[]{List.class}, Void.TYPE).isSupported || rootView == null) {
            return;
        }
        items.clear();
        for (Videomap.ExerciseNewListItem exerciseNewListItem : list) {
            // Keeps exercise types below 9 plus type 13. For example, types 4, 8 and 13 are kept,
            // while 9, 10 and 12 are dropped.
            if (exerciseNewListItem.exerciseType < 9 || exerciseNewListItem.exerciseType == 13) {
                items.add(exerciseNewListItem);
            }
        }
        // Passing back the same list still triggers notifyDataSetChanged, and that call is what
        // refreshes the rows.
        adapter.setItems(items);
        // Shows the kept count, not the input count, in bold colored text. For example, 7 entries
        // of which 2 have type 10 display 5.
        summaryText.setText(Html.fromHtml("共计<b><font color=\"#4CC760\">" + (items.size()) + "</font></b>次互动"));
        rootView.setVisibility(View.VISIBLE);
        visible = true;
        PlaybackStatistics.logEvent(EventType.PLAYBACK_QUESTION_LIST_SHOW, host);
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * Leaves items and the adapter as they are; the next showItems call rebuilds the list from its
     * argument.
     */
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        rootView.setVisibility(View.GONE);
        visible = false;
    }

    public void setListener(QuestionPanelListener questionPanelListener) {
        this.listener = questionPanelListener;
    }
}
