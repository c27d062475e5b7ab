package cn.jalsavan.haimaotong.feature.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalsavan.haimaotong.R;
import cn.jalsavan.haimaotong.ServerTestCase;
import cn.jalsavan.haimaotong.net.Api;
import cn.jalsavan.haimaotong.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and drives the home tiles' lists.
 */
abstract class ListCase extends ServerTestCase {

    static Api api() {
        return ApiFactory.create();
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** Each row the list holds, bound as the list binds it: its shown texts joined by spaces. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(text(bind(list, i).itemView).trim());
        }
        return rows;
    }

    /** Taps row i as the user would. */
    static void tapRow(RecyclerView list, int i) {
        bind(list, i).itemView.performClick();
        idle();
    }

    /** Scrolls to the end of the list and lets it settle: the list asks for its next page. */
    static void loadMore(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder;
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String part = text(((ViewGroup) view).getChildAt(i));
                if (!part.isEmpty()) {
                    out.append(out.length() > 0 ? " " : "").append(part);
                }
            }
        }
        return out.toString();
    }
}
