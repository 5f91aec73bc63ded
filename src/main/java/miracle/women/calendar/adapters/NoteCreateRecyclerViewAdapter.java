/*
 * Lists note options in a RecyclerView, each row showing an item's text and one of two cover
 * images chosen by its selected flag. Only the four-argument constructor sets a click callback.
 * With it, a click calls resetIsSelected on the item, rebinds that row so its cover follows the
 * new flag, and reports the TypeAdapter and position to the ICheckedReminderAdapter. The other
 * constructors give a display-only list. Without a list the adapter shows nothing until
 * setNoteItems supplies one.
 */
package miracle.women.calendar.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.ICheckedReminderAdapter;
import miracle.women.calendar.models.NoteCreateItem;

public class NoteCreateRecyclerViewAdapter extends RecyclerView.Adapter<NoteCreateRecyclerViewAdapter.ReminderItem> {

    /**
     * Tells the click callback which category of note the list holds.
     */
    public enum TypeAdapter {
        SEX,
        MOOD,
        EXCRETA,
        SYMPTOM,
        EVENT,
        TABLET
    }
    private Context mContext;
    private List<NoteCreateItem> mNotesList;
    /**
     * Null for the one- and two-argument constructors, which leaves rows without click listeners.
     */
    private ICheckedReminderAdapter mCheckedItem;
    /**
     * Passed back unchanged with each click so one callback can serve several lists.
     */
    private TypeAdapter mTypeAdapter;

    public NoteCreateRecyclerViewAdapter(Context context){
        this.mContext = context;
    }

    public NoteCreateRecyclerViewAdapter(Context context, List<NoteCreateItem> list) {
        this.mContext = context;
        this.mNotesList = list;
    }

    public NoteCreateRecyclerViewAdapter(Context context, ICheckedReminderAdapter checkedReminderAdapter
            , TypeAdapter typeAdapter, List<NoteCreateItem> list) {
        this.mContext = context;
        this.mNotesList = list;
        this.mCheckedItem = checkedReminderAdapter;
        this.mTypeAdapter = typeAdapter;
    }

    public void setNoteItems(List<NoteCreateItem> list) {
        // The list is held by reference, so later changes to it show only after a notify call.
        mNotesList = list;
        notifyDataSetChanged();
    }


    @Override
    public ReminderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReminderItem(LayoutInflater.from(mContext).inflate(R.layout.reminder_item, null));
    }


    @Override
    public void onBindViewHolder(final ReminderItem holder, final int position) {
        // The selected flag picks the cover: select cover when set, normal cover otherwise.
        if (mNotesList.get(position).isIsSelected()) {
            holder.imageView.setImageResource(mNotesList.get(holder.getAdapterPosition()).getReminderCoverSelectId());
        } else {
            holder.imageView.setImageResource(mNotesList.get(holder.getAdapterPosition()).getReminderCoverId());
        }
        holder.textView.setText(mNotesList.get(position).getReminderText());
        if (mCheckedItem != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind, so it is
                    // current if rows have moved since binding. The row is refreshed before the
                    // callback is told.
                    mNotesList.get(holder.getAdapterPosition()).resetIsSelected();
                    notifyItemChanged(holder.getAdapterPosition());
                    mCheckedItem.setChecked(mTypeAdapter,holder.getAdapterPosition());

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mNotesList != null ? mNotesList.size() : 0;
    }

    public class ReminderItem extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public ReminderItem(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cover_image_view);
            textView = (TextView) itemView.findViewById(R.id.text_view);
            // The text colour is set once per holder, so every bound row uses it.
            textView.setTextColor(mContext.getResources().getColor(R.color.toolbar_color));
        }
    }
}
