package miracle.women.calendar.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.models.NoteModel;

/**
 * Class created for draw calendar layer with notes.
 */
public class CalendarNotesView extends CalendarBaseView implements IGraphicConstants {

	/**list with notes for current month and year.*/
	private List<NoteModel> mNotesList;

    /**
     * (non-Javadoc)
     * @see miracle.women.calendar.views.CalendarBaseView#CalendarBaseView
     */
	public CalendarNotesView(Context context) {
		super(context);
	}

    /**
     * (non-Javadoc)
     * @see miracle.women.calendar.views.CalendarBaseView#CalendarBaseView
     */
	public CalendarNotesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * (non-Javadoc)
     * @see miracle.women.calendar.views.CalendarBaseView#reinitDate(Boolean)
     */
	@Override
	protected void reinitDate(Boolean isNextMonth) {
		// Also runs from the base constructor through init(). mNotesList has no initializer, so
		// the list loaded here survives; adding one would reset it. The query uses the 0-based
		// month.
		super.reinitDate(isNextMonth);
		mNotesList = HelperFactory.getHelper().getNotesDAO()
				.getNoteModels(getSelectedMonth(), getSelectedYear());
	}

    /**
     * (non-Javadoc)
     * @see miracle.women.calendar.views.CalendarBaseView#onDraw(Canvas)
     */
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A pin is drawn for each note with any non-empty list or non-empty text.
		if (mNotesList != null && mNotesList.size() > 0) {
			int imageSize = (int) getHeightText();
			Bitmap arrow = BitmapFactory.decodeResource(getResources(),
					 R.drawable.pin);
			for (NoteModel model : mNotesList) {
				// getNoteText() is dereferenced, so it must not return null.
				if (isNotEmptyList(model.getSex(), model.getMoods(), model.getExcretas(),
						model.getSymptoms(), model.getEvents())
					|| !model.getNoteText().isEmpty()) {
					// The pin starts at the right edge of the day number. With text height 20 the
					// pin is 20px and its top lands on the circle centre (centre + 10 - 10).
					float x = getNumberCenterX(model.getDay()) 
							+ getWidthText(String.valueOf(model.getDay())) / 2;
					float y = getNumberCenterY(model.getDay()) +
							getHeightText() / 2 - imageSize / 2;
					RectF rectF = new RectF(x, y, x + imageSize, y + imageSize);
					canvas.drawBitmap(arrow, null, rectF, null);
				}
			}	
		}
	}
	
	/**
	 * Method get list params.
	 * @param someParams params lists
	 * @return is list have got more than 0 elements
	 */
	private boolean isNotEmptyList(List<?> ...someParams) {
		// Null lists count as empty, and no arguments gives false.
		boolean isNotEmpty = false;
		for (int i = 0; i < someParams.length && !isNotEmpty; i++) {
			if (someParams[i] != null && someParams[i].size() > 0) {
				isNotEmpty = true;
			}
		}
		return isNotEmpty;
	}
	
	/**
	 * This method should get us selected day.
	 * @param currentDay day of current month witch we selected
	 * @return selected day model
	 */
	public NoteModel getSelectedNote(int currentDay) {
		NoteModel model = null;
		if (mNotesList != null) {
			// If several notes share a day, the last one wins. Returns null when none match or no
			// notes are loaded.
			for (int i = 0; i < mNotesList.size(); i++) {
				if (mNotesList.get(i).getDay() == currentDay) {
					model = mNotesList.get(i);
				}
			}
		}
		return model;
	}
}
