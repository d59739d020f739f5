/*
 * Holds the recommended-users section: a title, a "more" link and a horizontal RecyclerView backed
 * by its own RecommendAdapter. setData loads a new list and its relation codes into the adapter
 * and resets the scroll flags that RecommendScrollListener sets. It also reports an impression
 * event once, the first time a non-empty list arrives. The "more" link reports a click event and
 * opens the find-friends screen.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.friends.FindFriendsActivity;
import com.eldatia.share.ui.views.ItemDividerDecoration;
import sg.bigo.common.DisplayUtils;

import java.util.List;

public final class RecommendSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleText;
    private TextView moreText;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Furthest item index seen after a scroll settled. It starts at -1 and is only ever raised
     * through Math.max.
     */
    int lastVisiblePosition = -1;
    boolean scrolledForward = false;
    boolean scrolledBack = false;

    private RecommendAdapter adapter;

    public boolean isEmpty() {
        return adapter == null || adapter.size() == 0;
    }

    /**
     * Once this is set, by setData or by markReported, setData sends no further impression event
     * for this holder.
     */
    private boolean hasReported;
    public void markReported() {
        hasReported = true;
    }

    public RecommendSectionHolder(View view, RecommendEmptyListener listener, RecommendViewHolder.PositionProvider positionProvider) {
        super(view);
        rootView = view;
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_recommended_user);
        titleText = (TextView) view.findViewById(R.id.tv_title_recommended_users_list);
        moreText = (TextView) view.findViewById(R.id.iv_more);
        recyclerView.addItemDecoration(new ItemDividerDecoration(DisplayUtils.dpToPx(5)));
        adapter = new RecommendAdapter(view.getContext(), listener, positionProvider);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        moreText.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecommendScrollListener(this));
    }

    @UiThread
    public void setData(List<UserInfoStruct> structs, int[] iAry) {
        scrolledForward = false;
        scrolledBack = false;
        if (structs != null && !structs.isEmpty() && !hasReported) {
            hasReported = true;
            LikeBaseReporter.getInstance(34, RecommendStatReporter.class).report();
        }
        RecommendAdapter adapter = this.adapter;
        // The follow map and the deleted-users list are both emptied before the new items go in,
        // so no state from the earlier data set remains.
        adapter.followTypes.clear();
        adapter.users.clear();
        if (iAry != null) {
            // Codes are paired by index and the loop stops at the shorter input. For structs [a,
            // b, c] with iAry [1, 0], a gets 1 and b gets 0, while c has no entry and binds as
            // state 3.
            for (int i = 0; i < structs.size() && i < iAry.length; i++) {
                adapter.followTypes.put(structs.get(i).uid, (byte) iAry[i]);
            }
        }
        adapter.replaceAll(structs);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                LikeBaseReporter.getInstance(40, RecommendStatReporter.class).report();
                FindFriendsActivity.startActivity(itemView.getContext(), 1);
                break;
        }
    }

    public interface RecommendEmptyListener {
        void onListEmpty();
    }
}
