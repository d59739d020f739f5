/*
 * Shows a set of emoji as rows, each a centered, unpadded TextView holding one Unicode code point
 * from a built-in table, with text sized from the given row height. Every row gets the same click
 * listener, which receives the tapped TextView whose text is the emoji. Below KitKat the table is
 * empty, so no rows appear.
 */
package com.eldatia.share.ui.views.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final View.OnClickListener clickListener;
    private final short itemHeight;
    private final float textSize;
    /**
     * Unicode code points, one per row, turned into characters only when a row is bound.
     */
    private final int[] emojiCodes = Build.VERSION.SDK_INT <
            Build.VERSION_CODES.KITKAT? new int[]{

    }
            : new int[]{128515,128514,10084,128513,128525,128536,128557,128522,128516,127801,128517,128518,128521,128151,128523,128524,128139,128077,128076,128079,128527,128530,128531,128532,128534,128538,128540,128541,128542,128544,128545,128546,128547,128548,128549,128552,128553,128554,128555,128560,128561,128562,128563,128565,128567,128568,128569,128570,128571,128572,128573,128574,128575,128576,128581,128582,128583,128584,128585,128586,128587,128588,128589,128590,128591};

    public EmojiAdapter(View.OnClickListener clickListener, short itemHeight) {
        notifyDataSetChanged();
        this.clickListener = clickListener;
        this.itemHeight = itemHeight;
        // Text is 65% of the row height in pixels, e.g. a 100 px row gives 65 px text.
        this.textSize = this.itemHeight * 0.65f;
    }

    @Override
    public final int getItemCount() {
        return this.emojiCodes.length;
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the code point itself.
        return this.emojiCodes[position];
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        TextView textView = (TextView)LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);

        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        // Each cell fills the column width.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (this.itemHeight);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setPaddingRelative(0, 0, 0, 0);
        }
        // The size is in raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setOnClickListener(this.clickListener);
        return new EmojiViewHolder(textView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        EmojiViewHolder holder = (EmojiViewHolder)viewHolder;
        // Code points above 0xFFFF, such as 128515, become a two-char surrogate pair, while 10084
        // becomes a single char.
        int emojiCode = this.emojiCodes[position];
        ((TextView)holder.itemView).setText(new String(Character.toChars(emojiCode)));
    }

    private static final class EmojiViewHolder extends RecyclerView.ViewHolder {
        public EmojiViewHolder(View itemView) {
            super(itemView);
        }
    }
}
