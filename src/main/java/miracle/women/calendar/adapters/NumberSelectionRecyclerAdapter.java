/*
 * Shows a list of consecutive numbers with single selection: the row at position p reads
 * mStartNumber + p. A click stores that position and redraws all rows so only the chosen one
 * carries the accent background. getSelectedNumber maps the position back. For example, start 20
 * with position 8 selected gives 28, and with nothing selected (-1) it gives 19.
 */
package miracle.women.calendar.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import miracle.women.calendar.R;

public class NumberSelectionRecyclerAdapter extends RecyclerView.Adapter<NumberSelectionRecyclerAdapter.ItemAdapter> {
    private Context mContext;
    private int mCountNumber;
    private int mStartNumber;
    /**
     * A row position, not the number shown; -1 until the first click.
     */
    private int mSelectedNumber = -1;

    public NumberSelectionRecyclerAdapter(int countNumber, int startNumber, Context mContext) {
        this.mCountNumber = countNumber;
        this.mStartNumber = startNumber;
        this.mContext = mContext;
    }

    @Override
    public ItemAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemAdapter(LayoutInflater.from(mContext).inflate(R.layout.number_selection_item, null));
    }

    @Override
    public void onBindViewHolder(final ItemAdapter holder, final int position) {
        holder.textView.setText(String.valueOf(mStartNumber + position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 mSelectedNumber = holder.getAdapterPosition();
                // Rebinding every row also clears the row that held the previous selection.
                notifyDataSetChanged();
            }
        });
        if (mSelectedNumber == position) {
            Log.e("asdf", "onBindViewHolder: " + position);
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            // A recycled row may still carry the accent of an earlier selection.
            holder.itemView.setBackgroundResource(0);
        }
    }

    public int getSelectedNumber() {
        return mStartNumber + mSelectedNumber;
    }

    @Override
    public int getItemCount() {
        // A zero or negative count yields an empty list.
        return mCountNumber > 0 ? mCountNumber : 0;
    }

    public class ItemAdapter extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemAdapter(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.number_text_view);
        }
    }
}
