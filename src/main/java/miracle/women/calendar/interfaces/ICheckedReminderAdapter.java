/*
 * Callback reporting the checked position within a given adapter type.
 */
package miracle.women.calendar.interfaces;

import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter;

public interface ICheckedReminderAdapter {

    void setChecked(NoteCreateRecyclerViewAdapter.TypeAdapter typeAdapter, int position);

}
