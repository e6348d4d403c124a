/*
 * Holds its own copy of the member rows, keyed by uid, and renders each as a white text line of
 * name plus a muted marker. setData replaces everything with one full refresh, while insert,
 * delete, updateMember and updateMemberState edit rows in place and notify exactly the positions
 * they touch, so RecyclerView can animate them. Extra map values are merged in and trigger a full
 * rebind.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.MicMemberModel;
import com.syronix.airclass.live.plugin.base.PluginType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of the on-mic member list: the name and whether the teacher muted the student.
 */
public class MicMembersAdapter extends RecyclerView.Adapter<MicMembersAdapter.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    private final Activity activity;
    private final PluginType type;
    private final List<MicMemberModel> data = new ArrayList<>();
    private final HashMap<String, String> extras = new HashMap<>();

    public MicMembersAdapter(Activity activity, PluginType type) {
        this.activity = activity;
        this.type = type;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MicMemberModel model = data.get(position);
        // Only muteState 1 adds the muted suffix; any other value shows the name alone.
        holder.name.setText(model.uname + (model.muteState == 1 ? "（禁言中）" : ""));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<MicMemberModel> getData() {
        // A copy, so callers cannot change the rows behind the adapter.
        return new ArrayList<>(data);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void setData(List<MicMemberModel> list) {
        data.clear();
        // A null list empties the adapter.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Replaces the row of the same student; false when there is none. */
    public boolean updateMember(MicMemberModel model) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).uid == model.uid) {
                data.set(i, model);
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    public void insert(List<MicMemberModel> list) {
        for (MicMemberModel model : list) {
            // An existing uid is replaced in its row; only new uids are appended, each with its
            // own insert notice at the end.
            if (!updateMember(model)) {
                data.add(model);
                notifyItemInserted(data.size() - 1);
            }
        }
    }

    public void delete(List<MicMemberModel> list) {
        for (MicMemberModel model : list) {
            // Walking backwards keeps the indexes of unvisited rows valid after a removal; every
            // row with the uid goes, e.g. rows 1 and 3 with the same uid are removed as 3 then 1.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).uid == model.uid) {
                    data.remove(i);
                    notifyItemRemoved(i);
                }
            }
        }
    }

    public void updateMemberState(long uid, int muteState) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).uid == uid) {
                // Every row with this uid is updated, not just the first.
                data.get(i).muteState = muteState;
                notifyItemChanged(i);
            }
        }
    }

    public void updateExtras(HashMap<String, String> map) {
        if (map != null) {
            // A null map is ignored; otherwise keys overwrite earlier values.
            extras.putAll(map);
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public PluginType getType() {
        return type;
    }
}
