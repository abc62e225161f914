// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.ListViewWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

/** A ListView of two-line rows with a bitmap; itemclick(position, value) on a row click, value being the first line. */
public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private TwoLinesAndBitmapLayout twoLines;
	private BaseAdapter adapter;

	/** The row template: the second label's text size, the image's size and the row height. */
	public static class TwoLinesAndBitmapLayout {
		public LabelWrapper SecondLabel = new LabelWrapper();
		public ImageViewWrapper ImageView = new ImageViewWrapper();
		private int itemHeight;

		TwoLinesAndBitmapLayout(Context c) {
			float d = c.getResources().getDisplayMetrics().density;
			SecondLabel.setObject(new TextView(c));
			ImageView.setObject(new android.widget.ImageView(c));
			ImageView.getObject().setLayoutParams(new ViewGroup.LayoutParams((int) (40 * d), (int) (40 * d)));
			itemHeight = (int) (60 * d);
		}

		public void setItemHeight(int height) {
			itemHeight = height;
		}
	}

	private BaseAdapter adapter() {
		if (adapter == null || getObject().getAdapter() != adapter) {
			adapter = new BaseAdapter() {
				public int getCount() {
					return items.size();
				}

				public Object getItem(int position) {
					return items.get(position)[3];
				}

				public long getItemId(int position) {
					return position;
				}

				public View getView(int position, View convertView, ViewGroup parent) {
					return row(parent.getContext(), items.get(position));
				}
			};
			getObject().setAdapter(adapter);
		}
		return adapter;
	}

	private View row(Context c, Object[] item) {
		// The template here has no first Label, and each row copies only the image size and the
		// second label's text size from it. In Basic4Android the TwoLinesAndBitmap template also
		// holds a Label, and the settings of its views apply to every row.
		TwoLinesAndBitmapLayout t = getTwoLinesAndBitmap();
		LinearLayout row = new LinearLayout(c);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, t.itemHeight));
		android.widget.ImageView iv = new android.widget.ImageView(c);
		iv.setImageBitmap((Bitmap) item[2]);
		ViewGroup.LayoutParams ip = t.ImageView.getObject().getLayoutParams();
		row.addView(iv, new LinearLayout.LayoutParams(ip.width, ip.height));
		LinearLayout lines = new LinearLayout(c);
		lines.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 2; i++) {
			TextView tv = new TextView(c);
			tv.setText((String) item[i]);
			if (i == 1)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.SecondLabel.getObject().getTextSize());
			lines.addView(tv);
		}
		row.addView(lines);
		return row;
	}

	@Override
	void events(final BA ba, final String name) {
		getObject().setOnItemClickListener((parent, view, position, id) ->
				ba.raiseEvent(ListViewWrapper.this, name + "_itemclick", position, items.get(position)[3]));
	}

	public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
		if (twoLines == null)
			twoLines = new TwoLinesAndBitmapLayout(getObject().getContext());
		return twoLines;
	}

	public void AddTwoLinesAndBitmap(String text1, String text2, Bitmap bitmap) {
		items.add(new Object[] {text1, text2, bitmap, text1});
		adapter().notifyDataSetChanged();
	}

	public void Clear() {
		items.clear();
		adapter().notifyDataSetChanged();
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setScrollingBackgroundColor(int color) {
		getObject().setCacheColorHint(color);
	}
}
